package norbevel.novi.sportsbook.models.casino.models

/**
 * A tile of the top 10 row: its place (iconIndicator, from 1), cover image and ribbon.
 */
data class Top10TreadingGameModel(
    val id: String?,
    val caption: String?,
    val subTitle: String?,
    val iconIndicator: Int,
    val coverImage: String?,
    val ribbonTitle: String?,
    val asset: String?,
    val size: Pair<Int, Int>?,
    val hasPlayIcon: Boolean = false,
    val isFavourite: Boolean = false,
    val exclusiveLayout: Pair<Boolean, Boolean>? = null,
    val demoPlayAllowed: Boolean? = null,
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null
) : CasinoGameModel
