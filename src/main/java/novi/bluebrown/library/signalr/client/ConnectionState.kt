package novi.bluebrown.library.signalr.client

/**
 * State of a classic SignalR connection.
 */
enum class ConnectionState {
    Connecting,
    Connected,
    Reconnecting,
    Disconnected
}
