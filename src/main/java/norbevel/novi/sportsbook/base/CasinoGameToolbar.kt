package norbevel.novi.sportsbook.base

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import norbevel.novi.sportsbook.R

/**
 * The casino game toolbar. Its main container (toolbarMainCnt) also holds the one/two game
 * layout switch, which the game screen looks up through [getAlternateToolbar].
 */
class CasinoGameToolbar : ToolbarType() {
    override val hasDepositBtn: Boolean = true

    override fun getAlternateToolbar(activity: Activity): ConstraintLayout? =
        activity.findViewById<android.view.View>(R.id.toolbarMainCnt) as? ConstraintLayout
}
