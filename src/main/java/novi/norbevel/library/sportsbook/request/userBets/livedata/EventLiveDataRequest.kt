/*
 * Describes a GET request for the live data of one event, sent to the sportsbook base URL with the
 * event's bet context id in the path.
 */
package novi.norbevel.library.sportsbook.request.userBets.livedata

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class EventLiveDataRequest(private val betContextId: Int, val timeStamp: String?): NoviRequest() {
    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var path: String
        get() = "marketviews/event-livedata/$betContextId"
        set(value) {  }

    override var method: Method
        get() = Method.GET
        set(value) {  }

    override var queryParameter: Map<String, String>?
        get() {
            // The timestamp parameter is always present and is sent as an empty string when none
            // was given.
            return getDefaultUrlParams().also { map ->
                map["timestamp"] = timeStamp ?: ""
            }
        }
        set(value) {  }
}
