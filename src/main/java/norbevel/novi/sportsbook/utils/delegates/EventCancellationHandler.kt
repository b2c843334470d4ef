package norbevel.novi.sportsbook.utils.delegates

/** Leaves the screen of an event that has been cancelled or is over. */
interface EventCancellationHandler {
    fun closeEventScreen()
}
