package norbevel.novi.sportsbook.models.betslip

/**
 * A placed bet builder in the receipt: its header and its selections.
 */
data class BetSlipReceiptBetBuilderContainerModel(
    val items: List<BetSlipReceiptBetBuilderItem>,
    val model: BetSlipBetBuilderTeamCaptionModel,
    val isLastItem: Boolean
)
