package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Why the server refused to place a bet.
 */
enum class BetPlacementRejectionType {
    PriceDoesNotMatch,
    Suspended,
    BetNotFound
}
