package norbevel.novi.sportsbook.base

import android.app.Activity
import androidx.appcompat.widget.Toolbar

/** No action bar: the layout has no toolbar, or the screen draws its own. */
class NoToolbar : ToolbarType() {
    override fun getToolbar(activity: Activity): Toolbar? = null
}
