package norbevel.novi.sportsbook.models.casino.models

/**
 * A tile of a theme row.
 */
data class GameModelTheme(
    val id: String?,
    val caption: String?,
    val subTitle: String?,
    val asset: String?,
    val size: Pair<Int, Int>?,
    val hasPlayIcon: Boolean = false,
    val isFavourite: Boolean = false,
    val exclusiveLayout: Pair<Boolean, Boolean>? = null,
    val demoPlayAllowed: Boolean? = null,
    val analytics: Map<String, String>? = null,
    val optiXLogs: Map<String, String>? = null
) : CasinoGameModel
