package novi.bluebrown.library.signalr

/**
 * The channel a SignalR Core notification is about: its content key and notification type.
 */
data class SignalRCoreResponse(
    val key: String,
    val type: String
)
