package novi.norbevel.library.sportsbook.internal.models.events

/**
 * Why a selection cannot be placed; the type is the server's tag.
 */
sealed class BetSlipSelectionError {
    abstract val type: String
}
