/*
 * Holds the display state of a live game inside an open bet: its timing, phase, pause and score
 * data, exposed through the two interfaces it implements. It also picks a field icon from the
 * mutable web view toggle.
 */
package norbevel.novi.sportsbook.models.userbets.openbets

import androidx.annotation.DrawableRes
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.live_page.openbets.OpenBetsScoreDefinitionViewModel
import norbevel.novi.sportsbook.ui.views.IGameTimeTextViewModel
import novi.bluebrown.library.sportsbook.internal.models.GameType

/**
 * The web view toggle, elapsed date and stoppage color are var, so they can change after
 * construction. Unless a caller passes its own value, the stoppage color starts as the
 * colorStoppageTime resource.
 */
data class LiveGameConformer(
    override var webViewToggle: Boolean = false,
    override val isLive: Boolean,
    override val gameType: GameType?,
    override val time: String?,
    override val isInPlayPaused: Boolean?,
    override val isInterrupted: Boolean?,
    override val isInPlay: Boolean?,
    override val phaseCaption: String?,
    override var elapsedDate: Long,
    override val webViewModel: OpenBetsWebViewBinderModel,
    override val stoppageTime: String?,
    override var stoppageMatchColor: Int? = R.color.colorStoppageTime,
    val eventInfo: String,
    val scoreCaption: String,
    val scoreList: List<OpenBetsScoreDefinitionViewModel>? = null,
    override val timeAccelerationFactor: Float?
) : WebViewConformer, IGameTimeTextViewModel {

    /**
     * Computed on every read, so flipping webViewToggle switches between the active and plain
     * field drawables without rebuilding the object.
     */
    @get:DrawableRes
    val fieldRes
        get() = if (webViewToggle) R.drawable.ic_field_active else R.drawable.ic_field


}
