/*
 * Wraps a pre-live match item with optional layout sizes and competition branding, and derives the
 * header text and image URL from them.
 */
package norbevel.novi.sportsbook.data_factories.special_competition

import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem
import novi.bluebrown.library.sportsbook.SportsUtils

data class EnrichedPreLiveMatchModelItemWrapper(
    val preLiveCompetitionModel: PreLiveMatchModelItem,
    val width: Float? = null,
    val marginBottom: Float? = null,
    val marginStart: Float? = null,
    val marginEnd: Float? = null,
    val competitionImage: Int? = null,
    val competitionName: String? = null,
) {
    /**
     * The dash appears only when both parts exist: "Cup" and "Final" give "Cup - Final", no name
     * gives "Final", no round gives "Cup", and neither gives "".
     */
    val eventHeader: String
        get() {
            val competition: String = if (!competitionName.isNullOrEmpty()) competitionName else ""
            val dashMarker = if (competition.isNotEmpty()) " - " else ""
            val tournamentRound: String = if (preLiveCompetitionModel.tournamentRoundForSpecialMatch.isNullOrEmpty()) "" else dashMarker + preLiveCompetitionModel.tournamentRoundForSpecialMatch

            return (competition + tournamentRound)
        }

    /**
     * A null image id is passed as -1.
     */
    val imageUrl: String
        get() = SportsUtils.getImageUrl(competitionImage ?: -1)
}
