package norbevel.novi.sportsbook.models.casino.models

/**
 * A jackpot game tile with its jackpot amount.
 */
data class JackPotModel(
    val sysname: String?,
    val amount: String?,
    val caption: String?,
    val bannerUrl: String?,
    val subTitle: String?,
    val demoPlayAllowed: Boolean?
)
