/*
 * Turns the user's CMS warnings into top pop-ups. handleCmsWarningPopup registers a callback with
 * UserViewModel, using the activity as owner. Each warning that is enabled and has a non-blank
 * message becomes a TopPopUpModel with no dismissal timer. The pop-up goes into the given
 * container, or through TopPopupConformer when there is none.
 */
package norbevel.novi.sportsbook.utils.delegates

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.models.TopPopUpModel
import norbevel.novi.sportsbook.ui.TopPopUpView
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import java.lang.ref.WeakReference

/**
 * Each enabled CMS warning of the user becomes a pop-up that stays until closed. With a container
 * the pop-up goes there, else through [topPopupConformer].
 */
class CmsWarningConformerImpl(
    private val activity: WeakReference<out AppCompatActivity>,
    private val userViewModel: UserViewModel,
    private val topPopupConformer: TopPopupConformer
) : CmsWarningConformer {

    override fun handleCmsWarningPopup(container: ViewGroup?, isCasino: Boolean) {
        // The activity is held weakly, so if it is already gone nothing is registered.
        val owner = activity.get() ?: return
        userViewModel.observeCmsMessageNotification(owner) { warning ->
            if (warning?.isEnabled != true || warning.message.isNullOrBlank()) return@observeCmsMessageNotification
            val model = TopPopUpModel(
                infoTitle = warning.title,
                infoText = warning.message,
                hasDismissalTimer = false
            )
            // Read again because a warning can arrive after the activity is gone.
            val host = activity.get() ?: return@observeCmsMessageNotification
            if (container == null) {
                topPopupConformer.showTopPopup(host, model)
            } else {
                TopPopUpView(host).apply {
                    // The close callback takes the view back out of the container.
                    setTopPopUpModel(model) { container.removeView(this) }
                    container.addView(this)
                    // False starts the pop-up without a dismissal timer, matching the model.
                    show(false)
                }
            }
        }
    }
}
