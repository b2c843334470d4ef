/*
 * Restarts the session countdown by installing and starting a new timer.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import android.os.CountDownTimer
import java.lang.ref.WeakReference

class ResetCountDownTimerCoroutine (private val viewModel: UserViewModel)  {

    // function that forces countdown reset
     suspend operator fun invoke(): CountDownTimer? {
        viewModel.countDownTimer = WeakReference(SessionCountDownTimer(viewModel,viewModel.SESSION_REFRESH_TIME_MILIS))
        // The view model holds the timer only weakly, so get() can return null, and then this
        // returns null.
        return viewModel.countDownTimer?.get()?.start()
    }
}
