package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.R

/**
 * When the event on screen is cancelled (or over), the user is told and its screen is left.
 */
class EventCancellationDelegate(
    private val toastDelegate: ToastDelegate,
    private val handler: EventCancellationHandler
) {
    fun onEventCancelled() {
        toastDelegate.makeText(R.string.event_no_longer_available)
        handler.closeEventScreen()
    }
}
