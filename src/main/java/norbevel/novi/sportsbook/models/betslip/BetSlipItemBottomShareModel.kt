package norbevel.novi.sportsbook.models.betslip

/**
 * The share row under a placed bet of the receipt; multiple marks a bet of several selections.
 */
data class BetSlipItemBottomShareModel(
    val multiple: Boolean,
    val betId: String?
)
