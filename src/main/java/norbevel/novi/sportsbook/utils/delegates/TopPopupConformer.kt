package norbevel.novi.sportsbook.utils.delegates

import android.app.Activity
import norbevel.novi.sportsbook.models.TopPopUpModel

/**
 * Shows messages (limits reached, CMS warnings) as a pop-up under the toolbar of the screen.
 */
interface TopPopupConformer {

    fun showTopPopup(activity: Activity, model: TopPopUpModel)

    companion object {
        fun create(): TopPopupConformer = TopPopupConformerImpl()
    }
}
