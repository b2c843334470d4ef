package norbevel.novi.sportsbook.models.casino.models

/**
 * A tile of the "trending now" row, with its cover image and ribbon.
 */
data class GameModelTrending(
    val id: String?,
    val caption: String?,
    val subTitle: String?,
    val coverImage: String?,
    val ribbonTitle: String?,
    val asset: String?,
    val size: Pair<Int, Int>?,
    val hasPlayIcon: Boolean = false,
    val exclusiveLayout: Pair<Boolean, Boolean>? = null,
    val demoPlayAllowed: Boolean? = null,
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null
) : CasinoGameModel
