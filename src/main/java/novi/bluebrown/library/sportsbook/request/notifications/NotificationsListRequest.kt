package novi.bluebrown.library.sportsbook.request.notifications

import novi.bluebrown.library.NoviRequest

/**
 * Live alert topics of one event, each with whether this device is subscribed to it.
 */
class NotificationsListRequest(
        private val eventSysname: String,
        private val betContextId: Int,
        private val token: String,
        private val deviceId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "notifications/event/$betContextId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("eventSysname" to eventSysname, "token" to token, "deviceId" to deviceId)
        set(value) {}
}
