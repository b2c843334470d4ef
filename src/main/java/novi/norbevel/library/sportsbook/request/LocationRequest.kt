/*
 * Builds a sportsbook GET request for market view locations, adding a timestamp to the default
 * query parameters and turning off Pascal-to-camel conversion, which setters cannot change.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class LocationRequest(
        private val contetGroupId: Int,
        val marketGroupId: Int,
        val timeStamp: String?
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/location/$contetGroupId/$marketGroupId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get()  {
            val defaultUrlParams = getDefaultUrlParams()
            // A null timeStamp is still sent as an empty timestamp value, so the key is always
            // present.
            defaultUrlParams["timestamp"] = if (timeStamp == null) "" else timeStamp
            // Each read recomputes the map through getDefaultUrlParams, so later edits to the
            // returned map are not kept by this property.
            return defaultUrlParams
        }
        set(value) {}

    override var convertingPascalToCamel: Boolean
        get() = false
        set(value) {}
}
