/*
 * Builds a sportsbook POST request that asks for timestamps of several content items at once; the
 * body serializes each list entry as a JSON object in list order, and the query carries only from.
 */
package novi.norbevel.library.sportsbook.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

data class TimeStampRequest(
        val timeStampsRequest: List<TimeStampRequestData>,
        val from: String
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var queryParameter: Map<String, String>?
        get() = mutableMapOf("from" to from)
        set(value) {}

    override var method: Method
        get() = Method.POST
        set(value) {}

    // JSON array of { contentKey, contentType } entries
    override var body: String?
        get() {
            // An empty list yields the body [].
            val data = JsonArray()
            for (timeStampRequestData in timeStampsRequest) {
                val obj = JsonObject()
                obj.addProperty("contentKey", timeStampRequestData.contentKey)
                // contentType is written through its value property.
                obj.addProperty("contentType", timeStampRequestData.contentType.value)
                data.add(obj)
            }
            return data.toString()
        }
        set(value) {}

    override var path: String
        get() = "marketviews/findtimestamps"
        set(value) {}
}
