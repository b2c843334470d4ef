package norbevel.novi.sportsbook.data_factories

/**
 * Whether the competitions of a coupon tab are all expanded, all collapsed, or some of each.
 */
enum class StatesOfExpandCollapse {
    EXPANDED_ALL,
    COLLAPSED_ALL,
    MIDDLE
}
