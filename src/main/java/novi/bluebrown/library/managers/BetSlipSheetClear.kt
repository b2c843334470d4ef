package novi.bluebrown.library.managers

/**
 * What a bet-slip clear removed: one selection (its composite id travels with it) or all of them.
 */
enum class BetSlipSheetClear {
    CLEAR_SINGLE,
    CLEAR_ALL
}
