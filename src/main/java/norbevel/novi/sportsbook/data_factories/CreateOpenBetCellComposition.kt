package norbevel.novi.sportsbook.data_factories

/**
 * Applies initResultCells first, then passes its result to appendBetBuilderModels.
 */
internal class CreateOpenBetCellComposition(
    private val appendBetBuilderModels: (Any?) -> Any?,
    private val initResultCells: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The result of initResultCells passes through unchecked as Any?, so both functions must
        // agree on its type.
        return appendBetBuilderModels(initResultCells(p1))
    }
}
