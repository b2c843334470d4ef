/*
 * Builds a sportsbook GET request for one pre-live event, choosing the path by whether an alias is
 * given and adding a timestamp parameter only when one is supplied.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.utils.CommonUtils

class PreLiveEventRequest(
        private val sport: Int,
        private val betContextId: Int,
        private val alias: String?,
        private val timeStamp: String? = null
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = if (!CommonUtils.isEmptyOrNull(alias)){
            "marketviews/event/$sport/${betContextId}/$alias"
        } else {
            "marketviews/event/$sport/$betContextId"
        }
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() {
            val queryParams = getDefaultUrlParams()
            // Unlike the location requests, a null timestamp leaves the key out instead of sending
            // it empty.
            if (timeStamp != null) {
                queryParams["timestamp"] = timeStamp
            }
            return queryParams
        }
        set(value) {}

}
