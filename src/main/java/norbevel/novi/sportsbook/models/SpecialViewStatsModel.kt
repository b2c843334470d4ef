/*
 * Immutable holder for sticky header pairs, a vertical sticky list and a footer flag.
 */
package norbevel.novi.sportsbook.models

data class SpecialViewStatsModel(val stickyHeaderList: List<Pair<Int,Int>> = listOf(), val verticalStickyListHeader: Int? = null, val verticalStickyList: MutableList<Any> = mutableListOf(),val sowFooter: Boolean = false) {
}
