package novi.norbevel.library.sportsbook.internal.models.events

/**
 * State of a bet slip; the concrete [BetSlipType] class follows it.
 */
enum class BetSlipState {
    Empty,
    Input,
    Error,
    Delayed,
    Receipt,
    ErrorHandling,
    Referral
}
