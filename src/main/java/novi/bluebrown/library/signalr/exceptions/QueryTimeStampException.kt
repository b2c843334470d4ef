package novi.bluebrown.library.signalr.exceptions

/**
 * The hub cannot answer a timestamp query now; the caller asks over HTTP instead.
 */
class QueryTimeStampException(val type: QueryTimeStampExceptionType) :
    Exception("QueryTimestamps not sent: hub $type")
