/*
 * Maps a live-data payload that holds map counts per side onto the setters inherited from
 * GenericEventLiveData when tranformToEventLiveData runs.
 */
package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep

@Keep
data class CounterStrikeDataModel(
        @JvmField val homeMaps: Int? = -1,
        @JvmField val awayMaps: Int? = -1,
        @JvmField val totalElapsed: String? = ""
) : GenericEventLiveData() {
    override fun tranformToEventLiveData() {
        setTeamHomeScore(mutableListOf(homeMaps.toString()))
        setTeamAwayScore(mutableListOf(awayMaps.toString()))
        setGameTimer(elapsed)
        setGameInfo(phaseCaption.toString())
        setGameIsPaused(isInPlayPaused ?: false)
        setGameIsLive(isLive ?: false)
        // A stream counts as available only when the country list contains "IE" or "ALL", and a
        // null list means no stream.
        setHasStream((liveStreamingCountries != null &&
                (liveStreamingCountries!!.contains("IE") || liveStreamingCountries!!.contains("ALL"))))
        // Analytics needs a positive match id, and a null id counts as 0.
        setHasAnalytics(if ((sportradarMatchId ?: 0L) <= 0L) false else true)

    }

    // Uses the base class hash instead of the generated field-based one
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
