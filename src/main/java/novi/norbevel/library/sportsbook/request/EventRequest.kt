package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Market view of one event (live or pre-live) in a content group. The timestamp is sent only
 * when known, as in PreLiveEventRequest.
 */
class EventRequest(
        val contentGroupId: Int,
        val nBOBetContextId: Int,
        val timeStamp: String? = null
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/event/$contentGroupId/$nBOBetContextId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = if (timeStamp != null) mapOf("timestamp" to timeStamp) else null
        set(value) {}
}
