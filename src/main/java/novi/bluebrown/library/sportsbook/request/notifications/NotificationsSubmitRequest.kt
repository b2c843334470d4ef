/*
 * Describes a POST to notifications/event/subscribe that carries the event, the device and the
 * full topic list; the body getter serialises them in a fixed key order on every read.
 */
package novi.bluebrown.library.sportsbook.request.notifications

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Subscribes this device to the given alert topics of an event; an empty list removes them all.
 */
class NotificationsSubmitRequest(
        private val betContextId: Int,
        private val eventSysname: String,
        private val topics: List<String>,
        private val token: String,
        private val deviceId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "notifications/event/subscribe"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // betContextId is written as a JSON number, not a string.
            data.addProperty("betContextId", betContextId)
            data.addProperty("eventSysname", eventSysname)
            // Topics go into a JSON array in list order; duplicates are kept, and an empty list
            // still sends "topics":[].
            val topicArray = JsonArray()
            topics.forEach { topicArray.add(it) }
            data.add("topics", topicArray)
            data.addProperty("token", token)
            data.addProperty("deviceId", deviceId)
            return data.toString()
        }
        set(value) {}
}
