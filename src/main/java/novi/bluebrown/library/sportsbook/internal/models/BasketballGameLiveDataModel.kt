/*
 * Maps a basketball live-data payload onto the setters inherited from GenericEventLiveData when
 * tranformToEventLiveData runs, filling scores, timer, info caption, pause and live flags, stream
 * and analytics availability and ball possession.
 */
package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import novi.bluebrown.library.sportsbook.external.models.BallPosition

@Keep
data class BasketballGameLiveDataModel(
        @JvmField val remaining: String? = "",
        @JvmField val homePoints: Int? = -1,
        @JvmField val awayPoints: Int? = -1,
        @JvmField val homePossession: Boolean? = false,
        @JvmField val quarterScores: List<BasketballGameQuarterScoreInfo> = listOf()
) : GenericEventLiveData() {
    override fun tranformToEventLiveData() {
        setTeamHomeScore(mutableListOf(homePoints.toString()))
        setTeamAwayScore(mutableListOf(awayPoints.toString()))
        setGameType(GameType.BASKETBALL)
        setGameTimer(remaining)
        // While in play the caption keeps a literal {time} placeholder, so phase "X" becomes "X -
        // {time}".
        setGameInfo(if (isInPlay == true) "$phaseCaption - {time}" else phaseCaption)
        setGameIsPaused(isInPlayPaused ?: false)
        setGameIsLive(isLive ?: false)
        setHasStream(hasStream(liveStreamingCountries))
        // Analytics is offered only for a positive match id, and a null id counts as 0.
        setHasAnalytics(if ((sportradarMatchId ?: 0L) <= 0L) false else true)
        // A null possession maps to UNDEFINED.
        setBallPosition(when(homePossession)
        {
            true -> BallPosition.HOME
            false -> BallPosition.AWAY
            else -> BallPosition.UNDEFINED
        })
    }

    // Uses the base class hash instead of the generated field-based one
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
