package norbevel.novi.sportsbook.utils.delegates.limits

import androidx.appcompat.app.AppCompatActivity
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.TopPopUpModel
import norbevel.novi.sportsbook.ui.viewmodels.UserViewModel
import java.lang.ref.WeakReference

/**
 * Responsible-gambling notices of the account hub while a screen is shown: a deposit, loss or time
 * limit reached, the 24-hour session limit, and the forced logout that ends the session. Each
 * notice is handed to [showMessage] as a pop-up; the session and logout notices also sign the user
 * out.
 */
class LimitsReachedConformerImpl(
    private val activity: WeakReference<out AppCompatActivity>,
    private val userViewModel: UserViewModel,
    private val showMessage: (TopPopUpModel) -> Unit
) {

    fun showDepositLimit() {
        val owner = activity.get() ?: return
        userViewModel.observeDepositLimitNotification(owner) { notification ->
            show(notification?.message, R.string.limit_deposit_reached)
        }
    }

    fun showStopLossLimit() {
        val owner = activity.get() ?: return
        userViewModel.observeLossLimitNotification(owner) { notification ->
            show(notification?.message, R.string.limit_loss_reached)
        }
    }

    fun showTimeLimit() {
        val owner = activity.get() ?: return
        userViewModel.observeTimeLimitsNotification(owner) { notification ->
            show(notification?.message, R.string.limit_time_reached)
        }
    }

    /** The 24-hour session limit: once reached, the user is signed out. */
    fun showTimeReached() {
        val owner = activity.get() ?: return
        userViewModel.observeSessionTimeReached(owner) { notification ->
            if (notification?.sessionInfo?.reached != true) return@observeSessionTimeReached
            show(null, R.string.limit_session_reached)
            userViewModel.systemLogout()
        }
    }

    /** The server ended the session (logout from elsewhere, exclusion): the user is told. */
    fun showSystemLogoutMessage() {
        val owner = activity.get() ?: return
        userViewModel.observeForcedPlayerLogout(owner) { forced ->
            if (forced == true) show(null, R.string.forced_logout_message)
        }
    }

    private fun show(message: String?, fallback: Int) {
        val host = activity.get() ?: return
        showMessage(
            TopPopUpModel(
                infoText = message?.takeIf { it.isNotBlank() } ?: host.getString(fallback),
                hasDismissalTimer = false
            )
        )
    }
}
