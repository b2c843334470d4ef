package novi.bluebrown.library.managers

/**
 * Which bet-slip screen the user is on: the singles tab or the multiples (accumulator) tab.
 */
enum class BetSlipBetType {
    SINGLE_BET_BETSLIP,
    MULTIPLE_BET_BETSLIP
}
