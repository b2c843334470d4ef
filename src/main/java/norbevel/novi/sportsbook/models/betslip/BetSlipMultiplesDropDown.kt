package norbevel.novi.sportsbook.models.betslip

/**
 * The header that expands the system bets of the slip, with how many there are.
 */
data class BetSlipMultiplesDropDown(val isExpanded: Boolean, val size: Int) {
    val rotation: Float get() = if (isExpanded) 180f else 0f
}
