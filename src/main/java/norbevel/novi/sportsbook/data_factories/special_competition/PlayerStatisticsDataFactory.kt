/*
 * Turns a player statistics response into the header model of the player screen: team crests,
 * position, age, jersey data and a nested league block built by toPlayerStatisticsLeagueModel.
 * Missing text fields become empty strings, missing image ids are passed on as -1, and missing
 * counts become 0. toPlayerFieldPosition maps a numeric position to a pair of singular and plural
 * string resources, and the header keeps only the singular one.
 */
package norbevel.novi.sportsbook.data_factories.special_competition

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.special_competition.TeamStatisticsComponent
import norbevel.novi.sportsbook.utils.delegates.PlayersPosition
import norbevel.novi.sportsbook.utils.extensions.roundAndRemoveExtra0
import norbevel.novi.sportsbook.utils.extensions.isGreaterThan
import norbevel.novi.sportsbook.utils.extensions.secondOrNull
import novi.bluebrown.library.sportsbook.SportsUtils
import novi.norbevel.library.sportsbook.response.specialCompetition.HeaderStatistics
import novi.bluebrown.library.sportsbook.response.specialCompetition.PlayerStatisticsModel

fun PlayerStatisticsModel.toHeaderModel(): PlayerStatisticsHeaderModel {
    val leftTeamImageId = participatingTeams?.firstOrNull()?.imageId
    val rightTeamImageId = participatingTeams?.secondOrNull()?.imageId
    val playerName = playerCaption.let { it ?: "" }
    // Absent team image ids are sent to getImageUrl as -1 instead of skipping the call, so a URL
    // is requested for both teams whether or not an id is present.
    val leftTeamImageUrl = SportsUtils.getImageUrl(leftTeamImageId ?: -1)
    val rightTeamImageUrl = SportsUtils.getImageUrl(rightTeamImageId ?: -1)
    // Only the singular resource (first) is kept; a null position, the Unknown value or any number
    // not in the map all fall back to R.string.empty.
    val positionId = position?.toPlayerFieldPosition()?.first ?: R.string.empty
    val age = age.let { it?.toString() ?: "" }
    val jerseyNumber = jerseyNumber?.toString().let { it ?: "" }
    // Null or empty codes become "#FFFFFF"; any other code just gets a leading "#", e.g. "0A3D91"
    // becomes "#0A3D91", with no check that it is valid hex.
    val jerseyColorCode = jerseyColorCode.toJerseyColor()
    val jerseyStatsImageUrl = SportsUtils.getImageUrl(jerseyBackImageId ?: -1)
    // Stays null when the response has no compact header statistics, so the league block in the
    // header model is optional.
    val leagueStats = headerCompactStatistics?.toPlayerStatisticsLeagueModel()

    return PlayerStatisticsHeaderModel(
        playerName = playerName,
        leftTeamImageUrl = leftTeamImageUrl,
        rightTeamImageUrl = rightTeamImageUrl,
        positionId = positionId,
        age = age,
        jerseyNumber = jerseyNumber,
        jerseyColor = jerseyColorCode,
        jerseyStatsImageUrl = jerseyStatsImageUrl,
        playerStatsWithLeague = leagueStats,
    )
}

fun HeaderStatistics.toPlayerStatisticsLeagueModel(): PlayerStatisticsLeagueModel {
    // A null stats list yields an empty list, never null; each stat's value goes through
    // roundAndRemoveExtra0, and a null value or description becomes an empty string.
    return PlayerStatisticsLeagueModel(
        leagueImageUrl = competitionHistoryImageId.let { SportsUtils.getImageUrl(it ?: -1) },
        leagueName = competitionHistoryCaption.let { it ?: "" },
        matchesPlayed = matchesPlayed.let { it ?: 0 },
        minutesPlayed = totalMinutesPlayed.let { it ?: 0 },
        stats = stats
            ?.map {
                // isCards is true only for the exact sysname "CARDS". hasStats is the same for
                // every row, since it comes from matchesPlayed (null counted as 0) checked with
                // isGreaterThan(0), not from the stat itself.
                TeamStatisticsComponent(
                    isCards = it.sysname == "CARDS",
                    sysname = it.sysname,
                    value = it.value?.roundAndRemoveExtra0() ?: "",
                    descriptionSysname = it.descriptionSysname ?: "",
                    hasStats = (matchesPlayed ?: 0).isGreaterThan(0),
                )
            }
            .let { it ?: emptyList() }
    )
}

/**
 * The map is rebuilt on every call. Unknown maps to null, and any number missing from the map also
 * returns null, so a pair comes back only for the four listed positions.
 */
fun Int.toPlayerFieldPosition(): Pair<Int, Int>? {
    val positionsMap = mapOf(
        PlayersPosition.Unknown.value to null,
        PlayersPosition.GoalKeeper.value to Pair(R.string.playerPositionGoalkeeper, R.string.playerPositionGoalkeepers),
        PlayersPosition.Defender.value to Pair(R.string.playerPositionDefender, R.string.playerPositionDefenders),
        PlayersPosition.Midfielder.value to Pair(R.string.playerPositionMidfielder, R.string.playerPositionMidfielders),
        PlayersPosition.Attacker.value to Pair(R.string.playerPositionAttacker, R.string.playerPositionAttackers),
    )

    return positionsMap[this]
}

/**
 * Data of the player statistics screen of a special competition; the screen's header and league
 * rows come from the mappers above.
 */
class PlayerStatisticsDataFactory
