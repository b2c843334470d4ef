package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * A tap on the cash out button of a bet: the bet, the amount offered and whether the whole stake
 * is cashed out.
 */
data class CashoutButtonClickModel(
    val betId: Int,
    val cashoutValue: Double?,
    val isFullCashout: Boolean = true
)
