/*
 * Builds a sportsbook GET request for the v2 location path, adding a timestamp to the default
 * query parameters and keeping Pascal-to-camel conversion off.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class LocationRequestV2(
        val contetGroupId: Int,
        val marketGroupId: Int,
        val timeStamp: String?
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Example: content group 3 and market group 9 give marketviews/location/v2/3/9.
     */
    override var path: String
        get() = "marketviews/location/v2/$contetGroupId/$marketGroupId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get()  {
            val defaultUrlParams = getDefaultUrlParams()
            // A null timeStamp becomes an empty value, so the timestamp key is always sent.
            defaultUrlParams["timestamp"] = if (timeStamp == null) "" else timeStamp
            return defaultUrlParams
        }
        set(value) {}

    override var convertingPascalToCamel: Boolean
        get() = false
        set(value) {}
}
