package norbevel.novi.sportsbook.data_factories.special_competition

/**
 * Header of the player statistics screen: the player, the images of the teams he plays for, his
 * position (string resource), age, jersey and his numbers in the competition.
 */
data class PlayerStatisticsHeaderModel(
    val playerName: String,
    val leftTeamImageUrl: String,
    val rightTeamImageUrl: String,
    val positionId: Int,
    val age: String,
    val jerseyNumber: String,
    val jerseyColor: String,
    val jerseyStatsImageUrl: String,
    val playerStatsWithLeague: PlayerStatisticsLeagueModel?
)
