package novi.bluebrown.library.sportsbook

import novi.bluebrown.library.signalr.HubType

/**
 * Argument of the hub method "QueryTimestamps". The hub answers with "SendTimestamps", whose
 * "RequestId" is this mid. hubType only picks the hub proxy and is not sent.
 */
data class QueryTimestampsSignalRModel(
    val mid: String,
    val items: List<QueryTimestampsKeys>,
    @Transient val hubType: HubType
) {
    val requestId: String
        get() = mid
}
