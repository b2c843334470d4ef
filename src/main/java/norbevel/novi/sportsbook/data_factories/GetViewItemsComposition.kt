/*
 * Chains two untyped stages into one function; since both take and return Any?, nothing here
 * checks that the first stage's output suits the second.
 */
package norbevel.novi.sportsbook.data_factories

/**
 * Applies createOpenBetCellViewModels first, then passes its result to getAdditionalBetBuilderAndComboBetModels.
 */
private class GetViewItemsComposition(
    private val getAdditionalBetBuilderAndComboBetModels: (Any?) -> Any?,
    private val createOpenBetCellViewModels: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return getAdditionalBetBuilderAndComboBetModels(createOpenBetCellViewModels(p1))
    }
}
