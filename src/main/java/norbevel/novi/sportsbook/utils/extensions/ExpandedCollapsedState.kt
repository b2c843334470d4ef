package norbevel.novi.sportsbook.utils.extensions

/** Whether a market, league or section shows its content. */
enum class ExpandedCollapsedState {
    EXPANDED,
    COLLAPSED
}
