/*
 * Names the SignalR invocation methods by their raw wire names.
 */
package novi.bluebrown.library.signalr.requests

enum class SignalRRequestMethods(val rawValue: String) {
    Execute("Execute")
}
