package norbevel.novi.sportsbook.utils.delegates

import androidx.appcompat.app.AppCompatActivity

/** An event shown as its own screen: the activity is closed. */
class EventCancellationDelegateActivity(private val activity: AppCompatActivity) : EventCancellationHandler {
    override fun closeEventScreen() {
        if (!activity.isFinishing) activity.finish()
    }
}
