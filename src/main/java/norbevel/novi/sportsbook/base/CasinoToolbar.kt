package norbevel.novi.sportsbook.base

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import norbevel.novi.sportsbook.R

/** The casino lobby toolbar: account actions and quick deposit, no secondary casino bar. */
class CasinoToolbar : ToolbarType() {
    override val hasDepositBtn: Boolean = true

    override fun setup(activity: Activity) {
        activity.findViewById<View>(R.id.toolbarMainCnt)?.visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.casinoAlternateLayout)?.visibility = View.GONE
    }
}
