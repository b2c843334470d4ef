package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * The compact statistics of a team or player in a competition.
 */
@Serializable
data class HeaderStatistics(
    val competitionHistoryImageId: Int? = null,
    val competitionHistoryCaption: String? = null,
    val matchesPlayed: Int? = null,
    val totalMinutesPlayed: Int? = null,
    val stats: List<Stat>? = null
)
