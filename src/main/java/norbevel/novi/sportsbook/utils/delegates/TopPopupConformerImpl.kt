package norbevel.novi.sportsbook.utils.delegates

import android.app.Activity
import android.view.ViewGroup
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.TopPopUpModel
import norbevel.novi.sportsbook.ui.TopPopUpView

/**
 * Puts the pop-up in the toolbar's pop-up container (topUpVIewCnt) of the activity; the view
 * removes itself from it once hidden. Screens without the container show nothing.
 */
class TopPopupConformerImpl : TopPopupConformer {

    override fun showTopPopup(activity: Activity, model: TopPopUpModel) {
        val container = activity.findViewById<ViewGroup>(R.id.topUpVIewCnt) ?: return
        TopPopUpView(activity).apply {
            setTopPopUpModel(model) { container.removeView(this) }
            container.addView(this)
            show(model.hasDismissalTimer != false)
        }
    }
}
