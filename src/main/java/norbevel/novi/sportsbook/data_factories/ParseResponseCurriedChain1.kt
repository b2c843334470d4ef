package norbevel.novi.sportsbook.data_factories

// Applies thisCurriedChain first, then g to its result.
class ParseResponseCurriedChain1(
    private val g: (Any?) -> Any?,
    private val thisCurriedChain: (Any?) -> Any?
) : (Any?) -> Any? {
    /**
     * A null value still reaches thisCurriedChain; nothing is short-circuited.
     */
    override fun invoke(value: Any?): Any? =
        g(thisCurriedChain(value))
}
