package norbevel.novi.sportsbook.models.betslip

/**
 * The notifications switch of the receipt: the placed bets it subscribes to and its state.
 */
data class BetSlipReceiptNotificationModel(
    val notificationIds: List<Int>,
    val betSlipSwitchSubscriber: Boolean,
    val isFullScreenBetSlip: Boolean = false
)
