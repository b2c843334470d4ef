package novi.bluebrown.library.signalr.exceptions

/**
 * Why timestamps could not be asked over the hub: no connection, or one still being set up.
 */
enum class QueryTimeStampExceptionType {
    Disconnected,
    UnderConnection
}
