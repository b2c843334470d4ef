package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Slip-wide error of an Error state; the type is the server's tag.
 */
abstract class BetSlipErrors {
    abstract val type: String
}
