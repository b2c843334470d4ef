/*
 * Holds the live header for a sport with no layout of its own: names, score, league, and the clock
 * fields read through IGameTimeTextViewModel. It keeps no team images, so the badge properties are
 * fixed at null. Like the other headers, it keeps dropdownEventsCount outside the constructor.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.views.IGameTimeTextViewModel
import novi.bluebrown.library.sportsbook.internal.models.GameType

/**
 * The header of a live event of a sport without a layout of its own: score and clock only.
 */
data class LiveEventSportsHeaderModel(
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
    override val hasNotificationList: Boolean?,
    val leagueImage: String? = null,
    override val timeAccelerationFactor: Float? = null,
    override var stoppageMatchColor: Int? = R.color.colorStoppageTime
) : IEventHeaderModel, IGameTimeTextViewModel {

    /**
     * Ignored by equals, hashCode and copy because it is declared in the body.
     */
    override var dropdownEventsCount: Int? = null

    /** The clock text of the live data ("phase - {time}" while in play). */
    override val time: String? get() = halfTimeScore

    /**
     * No badge images are kept for these sports, so both sides always read null.
     */
    override val awayBadgeUrl: String? get() = null
    override val homeBadgeUrl: String? get() = null
    override val league: String? get() = competitionTitle
    override val regionImageUrl: String? get() = leagueImage
    override val tooltipText: List<String>? get() = keycontestCaptionWithId
    override val homeAwayNames: Pair<String, String>? get() = competitorsWithId

    /**
     * Copies the count by hand; copy() alone would drop it to null.
     */
    override fun clone(): IEventHeaderModel = copy().also { it.dropdownEventsCount = dropdownEventsCount }
}
