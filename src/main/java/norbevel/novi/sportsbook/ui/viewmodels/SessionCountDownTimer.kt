/*
 * Counts down the session refresh interval in one-second ticks. It does nothing on each tick, and
 * on finish it refreshes the session.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import android.os.CountDownTimer

/**
 * Counter Implementation
 */
class SessionCountDownTimer(private val viewModel: UserViewModel, time: Long): CountDownTimer(time,1000) {

    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {

        with(viewModel) {
            // reset the session before restarting the timer
            sessionController.initRequest("")
            sessionController.fetchWithOutUpdateObserver()
            // This restarts whichever timer the view model holds now, which may be a newer one.
            countDownTimer?.get()?.start()
        }

    }

}
