package norbevel.novi.sportsbook.models.betslip2

/**
 * What removing a selection from the slip needs: its id, its composite id when known, its market
 * and its market instance.
 */
data class BetSlipRemoveItemModel(
    val id: String?,
    val compositeId: String?,
    val marketId: Int,
    val marketInstanceId: String?
)
