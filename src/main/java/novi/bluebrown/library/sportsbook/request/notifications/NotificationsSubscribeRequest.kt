/*
 * Describes a POST to notifications/subscribe whose body pairs the push token with the device id;
 * both parameters are non-null, so neither key is ever null.
 */
package novi.bluebrown.library.sportsbook.request.notifications

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Registers the push token of this device for live alerts.
 */
class NotificationsSubscribeRequest(
        private val token: String,
        private val deviceId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "notifications/subscribe"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // Keys are written in this order, for example {"token":"t","deviceId":"d"}.
            data.addProperty("token", token)
            data.addProperty("deviceId", deviceId)
            return data.toString()
        }
        set(value) {}
}
