package novi.bluebrown.library.signalr

import novi.bluebrown.library.sportsbook.SocketSubscriber

/**
 * The channel a classic SignalR "sendChange" message is about: its content key and type.
 */
data class SignalRFrameworkResponse(
    val key: String,
    val type: String
)

/**
 * True when the message is for this subscriber's channel (same key and type).
 */
fun SocketSubscriber.validateSubCacheSB(round: SignalRFrameworkResponse): Boolean {
    return key == round.key && value == round.type
}
