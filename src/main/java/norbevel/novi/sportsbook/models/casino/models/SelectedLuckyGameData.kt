package norbevel.novi.sportsbook.models.casino.models

/**
 * The game picked by the "feeling lucky" spin.
 */
data class SelectedLuckyGameData(
    val name: String?,
    val subTitle: String?,
    val sysName: String?,
    val imageUrl: String?
)
