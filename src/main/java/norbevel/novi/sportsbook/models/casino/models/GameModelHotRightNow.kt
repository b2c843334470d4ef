package norbevel.novi.sportsbook.models.casino.models

/**
 * A tile of the "hot right now" row, with the jackpot (or other highlight) text of the game.
 */
data class GameModelHotRightNow(
    val id: String?,
    val caption: String?,
    val subTitle: String?,
    val asset: String?,
    val size: Pair<Int, Int>?,
    val hasPlayIcon: Boolean = false,
    val jackpot: String? = null,
    val additionalText: String? = null,
    val isFavourite: Boolean = false,
    val exclusiveLayout: Pair<Boolean, Boolean>? = null,
    val demoPlayAllowed: Boolean? = null,
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null
) : CasinoGameModel
