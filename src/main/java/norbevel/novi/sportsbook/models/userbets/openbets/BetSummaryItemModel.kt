package norbevel.novi.sportsbook.models.userbets.openbets

/**
 * A line of the summary of a collapsed bet: the prediction and its price.
 */
data class BetSummaryItemModel(
    val betTypeId: Int?,
    val description: String?,
    val price: String?
)
