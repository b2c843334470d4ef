package norbevel.novi.sportsbook.models.enums

/**
 * Whether the bets of a list start expanded or collapsed.
 */
enum class LeagueToggleState {
    EXPANDED,
    COLLAPSED
}
