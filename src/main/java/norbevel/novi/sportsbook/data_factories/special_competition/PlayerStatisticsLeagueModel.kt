package norbevel.novi.sportsbook.data_factories.special_competition

import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsComponent

/**
 * A player's numbers in one competition: the competition, matches and minutes played, and his
 * statistics rows.
 */
data class PlayerStatisticsLeagueModel(
    val leagueImageUrl: String,
    val leagueName: String,
    val matchesPlayed: Int,
    val minutesPlayed: Int,
    val stats: List<TeamStatisticsComponent>
)
