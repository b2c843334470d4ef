/*
 * Holds a live football header and serves it through two interfaces: IEventHeaderModel for the
 * badges, names and league, and IGameTimeTextViewModel for the running clock. The clock reads
 * gameType, phase, elapsedDate, stoppage time and timeAccelerationFactor straight from the
 * constructor. stoppageMatchColor starts at the stoppage time colour resource and may be changed
 * later. As in the other headers, only dropdownEventsCount sits outside the constructor.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.views.IGameTimeTextViewModel
import novi.bluebrown.library.sportsbook.internal.models.GameType

/**
 * The header of a live football event: score and clock, earlier scores, cards and corners, the
 * penalty shootout and the goals and cards timeline.
 */
data class LiveEventFootballHeaderModel(
    val competitionTitle: String?,
    val competitorsWithId: Pair<String, String>?,
    val keycontestCaptionWithId: List<String>?,
    val scores: Pair<String?, String?>?,
    override val gameType: GameType?,
    val halfTimeScore: String?,
    override val isLive: Boolean?,
    override val isInPlayPaused: Boolean?,
    override val isInterrupted: Boolean?,
    override val isInPlay: Boolean?,
    override val phaseCaption: String?,
    override val elapsedDate: Long?,
    override val stoppageTime: String?,
    val extraInfoScore: ScoreInfo?,
    val redCardsAndCorners: Pair<Triple<String?, String?, String?>, Triple<String?, String?, String?>>?,
    val penalty: PenaltyInfo?,
    val cardsUI: TimeLine?,
    override val hasNotificationList: Boolean?,
    val teamOneId: Int = 0,
    val teamTwoId: Int = 0,
    val teamOneImage: String? = null,
    val teamTwoImage: String? = null,
    val leagueImage: String? = null,
    override val timeAccelerationFactor: Float? = null,
    val hasEnrichedStats: Boolean? = null,
    val competitionTeamOneId: Int? = null,
    val competitionTeamTwoId: Int? = null,
    val betradarId: Int? = null,
    override var stoppageMatchColor: Int? = R.color.colorStoppageTime
) : IEventHeaderModel, IGameTimeTextViewModel {

    /**
     * Left out of equals, hashCode and copy, so a header that differs only here compares equal to
     * one without it.
     */
    override var dropdownEventsCount: Int? = null

    /** The clock text of the live data ("phase - {time}" while in play). */
    override val time: String? get() = halfTimeScore

    /**
     * Badges come from the team images, with team two as away and team one as home.
     */
    override val awayBadgeUrl: String? get() = teamTwoImage
    override val homeBadgeUrl: String? get() = teamOneImage
    override val league: String? get() = competitionTitle
    override val regionImageUrl: String? get() = leagueImage
    override val tooltipText: List<String>? get() = keycontestCaptionWithId
    override val homeAwayNames: Pair<String, String>? get() = competitorsWithId

    /**
     * Carries the count across, since copy() would reset it to null.
     */
    override fun clone(): IEventHeaderModel = copy().also { it.dropdownEventsCount = dropdownEventsCount }
}
