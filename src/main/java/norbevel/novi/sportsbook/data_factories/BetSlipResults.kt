package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipTotalsModel

/**
 * One bet slip response turned into display data: the rows, the totals (none for receipts,
 * error handling and referrals) and the error and info messages.
 */
data class BetSlipResults(
    val viewItems: List<Any>,
    val totals: BetSlipTotalsModel?,
    val messages: List<Any>
)
