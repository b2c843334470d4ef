package norbevel.novi.sportsbook.utils.pictureinpictureview

import android.view.View
import android.view.ViewGroup

/** Takes the view out of its parent, if it has one. */
fun removeFromParent(view: View) {
    (view.parent as? ViewGroup)?.removeView(view)
}
