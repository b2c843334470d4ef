package norbevel.novi.sportsbook.models

/**
 * A player row of the player statistics: one value per statistics column, in column order.
 */
data class PlayerStats(
    val playerCaption: String?,
    val statsList: List<String>,
    val playerId: Int?
)
