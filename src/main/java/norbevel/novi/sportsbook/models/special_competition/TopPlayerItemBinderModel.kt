package norbevel.novi.sportsbook.models.special_competition

/**
 * A top player card: jersey (number, back image and colour), name and team.
 */
data class TopPlayerItemBinderModel(
    val playerNumber: String,
    val playerCaption: String?,
    val teamName: String?,
    val playerId: Int?,
    val teamId: Int?,
    val jerseyBackImageUrl: String,
    val jerseyColorCode: String
)
