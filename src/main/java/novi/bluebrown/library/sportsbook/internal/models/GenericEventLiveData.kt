package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonElement
import novi.bluebrown.library.sportsbook.external.models.BallPosition
import novi.norbevel.library.sportsbook.internal.models.LiveDataTypes
import novi.norbevel.library.sportsbook.internal.models.events.LiveTimelineItem
import novi.norbevel.library.sportsbook.internal.models.hasStream

/**
 * Live state of an event. The server fields are read as they come (Gson fills them); the display
 * fields (scores, timer, info, flags) are derived by [tranformToEventLiveData], which each sport
 * model overrides for its own score fields. Sports without a model of their own use this class.
 */
@Keep
open class GenericEventLiveData {
    //region server fields
    @JvmField var isLive: Boolean? = null
    @JvmField var isInPlay: Boolean? = null
    @JvmField var isInPlayPaused: Boolean? = null
    @JvmField var isInterrupted: Boolean? = null
    @JvmField var phaseSysname: String? = null
    @JvmField var phaseCaption: String? = null
    @JvmField var elapsed: String? = null
    @JvmField var stoppageTime: String? = null
    @JvmField var timeAccelerationFactor: Float? = null
    @JvmField var liveStreamingCountries: List<String>? = null
    @JvmField var sportradarMatchId: Long? = null
    @JvmField var timeline: List<LiveTimelineItem>? = null
    @JvmField var penaltyShootoutInfo: PenaltyShootoutInfo? = null
    //endregion

    //region derived fields
    @JvmField var teamHomeScore: List<String>? = null
    @JvmField var teamAwayScore: List<String>? = null
    @JvmField var gameType: GameType? = null
    @JvmField var gameTimer: String? = null
    @JvmField var gameInfo: String? = null
    @JvmField var gameIsPaused: Boolean? = null
    @JvmField var gameIsLive: Boolean? = null
    @JvmField var hasStream: Boolean? = null
    @JvmField var hasAnalytics: Boolean? = null
    @JvmField var ballPosition: BallPosition? = null
    /** Scores per period (sets, frames, innings) for sports that count them; null otherwise. */
    @JvmField var openBetsResultList: List<String>? = null
    //endregion

    /**
     * Fills the derived fields from the server fields. Here only the sport-independent ones; the
     * info carries a literal {time} token while the game is in play, which the views replace with
     * the running timer.
     */
    open fun tranformToEventLiveData() {
        setGameType(GameType.UNDEFINED)
        setGameTimer(elapsed)
        setGameInfo(if (isInPlay == true) "$phaseCaption - {time}" else phaseCaption)
        setGameIsPaused(isInPlayPaused ?: false)
        setGameIsLive(isLive ?: false)
        setHasStream(hasStream(liveStreamingCountries))
        setHasAnalytics((sportradarMatchId ?: 0L) > 0L)
    }

    /** Red cards of the home team; sports without cards have none. */
    open fun getHomeRedCards(): Int? = null

    /** Red cards of the away team; sports without cards have none. */
    open fun getAwayRedCards(): Int? = null

    protected fun hasStream(countries: List<String>?): Boolean = countries.hasStream()

    protected fun setTeamHomeScore(score: MutableList<String>) {
        teamHomeScore = score
    }

    protected fun setTeamAwayScore(score: MutableList<String>) {
        teamAwayScore = score
    }

    protected fun setGameType(type: GameType) {
        gameType = type
    }

    protected fun setGameTimer(timer: String?) {
        gameTimer = timer
    }

    protected fun setGameInfo(info: String?) {
        gameInfo = info
    }

    protected fun setGameIsPaused(paused: Boolean) {
        gameIsPaused = paused
    }

    protected fun setGameIsLive(live: Boolean) {
        gameIsLive = live
    }

    protected fun setHasStream(stream: Boolean) {
        hasStream = stream
    }

    protected fun setHasAnalytics(analytics: Boolean) {
        hasAnalytics = analytics
    }

    protected fun setBallPosition(position: BallPosition) {
        ballPosition = position
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != javaClass) return false
        other as GenericEventLiveData
        return isLive == other.isLive && isInPlay == other.isInPlay &&
                isInPlayPaused == other.isInPlayPaused && isInterrupted == other.isInterrupted &&
                phaseSysname == other.phaseSysname && phaseCaption == other.phaseCaption &&
                elapsed == other.elapsed && stoppageTime == other.stoppageTime &&
                teamHomeScore == other.teamHomeScore && teamAwayScore == other.teamAwayScore &&
                gameInfo == other.gameInfo && timeline == other.timeline &&
                penaltyShootoutInfo == other.penaltyShootoutInfo
    }

    override fun hashCode(): Int {
        var result = phaseSysname?.hashCode() ?: 0
        result = 31 * result + (elapsed?.hashCode() ?: 0)
        result = 31 * result + (teamHomeScore?.hashCode() ?: 0)
        result = 31 * result + (teamAwayScore?.hashCode() ?: 0)
        result = 31 * result + (gameInfo?.hashCode() ?: 0)
        return result
    }

    /**
     * Penalty shoot-out: the score and the outcome of each kick, in order.
     */
    @Keep
    data class PenaltyShootoutInfo(
        @JvmField val homeScore: Int? = null,
        @JvmField val awayScore: Int? = null,
        @JvmField val homeOutcomes: List<String> = listOf(),
        @JvmField val awayOutcomes: List<String> = listOf()
    )

    companion object {
        private val gson = Gson()

        /**
         * Reads the live data of an event of the given sport (its event sysname) into the sport's
         * model and derives its display fields. No data gives null.
         */
        @JvmStatic
        fun from(data: JsonElement?, eventSysname: String?): GenericEventLiveData? {
            if (data == null || data.isJsonNull || !data.isJsonObject) return null
            val type = LiveDataTypes.values().firstOrNull { it.type == eventSysname }
            val model = gson.fromJson(data, type?.modelClass ?: GenericEventLiveData::class.java)
            model?.tranformToEventLiveData()
            return model
        }
    }
}
