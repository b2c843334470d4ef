package norbevel.novi.sportsbook.models.casino.models

/**
 * The jackpots row: its total amount and its jackpot games.
 */
data class JackPotCategoryModel(
    val jackPots: List<JackPotModel>,
    val categorySysName: String?,
    val amountFormatted: String?
)
