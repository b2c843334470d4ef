/*
 * Predicate that ignores the pair and returns the fixed isCombo flag.
 */
package norbevel.novi.sportsbook.data_factories

private class ComboFlag(private val isCombo: Boolean) : (Pair<*, *>) -> Boolean {
    override fun invoke(p1: Pair<*, *>): Boolean {
        return isCombo
    }
}
