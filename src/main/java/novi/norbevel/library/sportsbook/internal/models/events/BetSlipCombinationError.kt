package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Why a combination cannot be placed; the type is the server's tag.
 */
sealed class BetSlipCombinationError {
    abstract val type: String
}
