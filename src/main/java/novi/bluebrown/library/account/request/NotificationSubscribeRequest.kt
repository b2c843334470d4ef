/*
 * POSTs a list of bet ids with the push token and device id; the list becomes a JSON array under
 * betIds.
 */
package novi.bluebrown.library.account.request

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Subscribes the device's push token to notifications about the given bets.
 */
class NotificationSubscribeRequest(
        private val subscribeBetsIds: List<Int>,
        private val token: String,
        private val deviceID: String
) : NoviRequest() {

    override var path: String = "account-api/notifications/bets/subscribe"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // Gson turns the list into an array of numbers, e.g. listOf(3, 7) gives [3,7]; an
            // empty list gives [].
            add("betIds", Gson().toJsonTree(subscribeBetsIds))
            addProperty("token", token)
            addProperty("deviceId", deviceID)
        }.toString()
        set(value) {}
}
