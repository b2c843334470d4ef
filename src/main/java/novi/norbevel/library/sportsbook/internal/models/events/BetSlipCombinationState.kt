package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Kind of a bet slip combination.
 */
enum class BetSlipCombinationState {
    Single,
    Accumulator,
    System
}
