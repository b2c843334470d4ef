package novi.bluebrown.library.managers

/**
 * Whether the bet-slip sheet is open on screen; UNKNOWN until the screen reports it.
 */
enum class BetSlipSheetState {
    OPEN,
    CLOSE,
    UNKNOWN
}
