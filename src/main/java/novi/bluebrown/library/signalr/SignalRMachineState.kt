package novi.bluebrown.library.signalr

/**
 * Lifecycle of a hub manager: STARTED when built, CONTINUED while it is meant to be connected,
 * STOPPED after an explicit stop and BACKGROUND while the app is in the background (no start
 * happens then until startWebSocketAfterBG).
 */
enum class SignalRMachineState {
    STARTED,
    CONTINUED,
    STOPPED,
    BACKGROUND
}
