package norbevel.novi.sportsbook.models.local.prelive

/**
 * The header of a group of competition markets with one switch that collapses or expands all of
 * them. tabLayoutIsOpen is true while some of its markets are collapsed.
 */
data class GroupedExpandCollapseBinderModel(
    val marketViewId: Int?,
    val groupedCompetitionIds: Set<Int?>?,
    val tabLayoutIsOpen: Boolean,
    val marketViewCaption: String
) {
    val caption: String get() = marketViewCaption

    val marketViewGroupId: Int get() = marketViewId ?: 0

    val marketViewGroupChildren: Set<Int> get() = groupedCompetitionIds?.filterNotNull()?.toSet() ?: emptySet()

    val rotation: Float get() = if (tabLayoutIsOpen) 0f else 180f
}
