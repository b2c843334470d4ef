package norbevel.novi.sportsbook.models.related

import norbevel.novi.sportsbook.ui.views.IGameTimeTextViewModel
import novi.bluebrown.library.sportsbook.internal.models.GameType
import novi.bluebrown.library.sportsbook.internal.models.GenericEventLiveData

/**
 * An event in play as listed in the related events dropdown of a live event: clock, competitors,
 * scores and red cards, stream availability and whether it is the event on screen.
 */
data class LiveEventDropdownEventModel(
    override val gameType: GameType?,
    override val time: String?,
    override val isLive: Boolean?,
    override val isInPlayPaused: Boolean?,
    override val isInterrupted: Boolean?,
    override val isInPlay: Boolean?,
    override val phaseCaption: String?,
    override val elapsedDate: Long?,
    override val stoppageTime: String?,
    override var stoppageMatchColor: Int?,
    val competitors: Pair<String, String>?,
    val hasStream: Boolean,
    val homeAwayScores: Pair<String?, String?>?,
    val homeAwayRedCards: Pair<String?, String?>?,
    val isSelected: Boolean,
    val betContextId: Int,
    val teamOneId: Int,
    val teamTwoId: Int,
    val liveData: GenericEventLiveData?,
    val eventSysName: String?,
    override val timeAccelerationFactor: Float?
) : IGameTimeTextViewModel
