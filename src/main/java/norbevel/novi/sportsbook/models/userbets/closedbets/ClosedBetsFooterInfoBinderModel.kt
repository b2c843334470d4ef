package norbevel.novi.sportsbook.models.userbets.closedbets

import android.view.View

/**
 * The footer of a closed bet: its placement date, its id and the buttons offered for it.
 */
data class ClosedBetsFooterInfoBinderModel(
    val betDateTime: String,
    val betId: Int,
    val showShareButton: Boolean = true,
    val showRebetButton: Boolean = false
) {
    val userBetsFooterUiConformer: UserBetsFooterUiConformer
        get() = UserBetsFooterUiConformer(View.TEXT_ALIGNMENT_VIEW_START, showShareButton, showRebetButton)

    /**
     * How the footer is laid out: the date alignment and which buttons show.
     */
    data class UserBetsFooterUiConformer(
        val dateTextAlignment: Int,
        val showShareButton: Boolean,
        val showRebetButton: Boolean
    )
}
