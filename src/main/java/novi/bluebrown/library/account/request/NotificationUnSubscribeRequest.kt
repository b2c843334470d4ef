/*
 * POSTs only the bet ids to unsubscribe; no token or device id is sent, unlike the subscribe
 * request.
 */
package novi.bluebrown.library.account.request

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Stops the notifications about the given bets.
 */
class NotificationUnSubscribeRequest(private val subscribeBetsIds: List<Int>) : NoviRequest() {

    override var path: String = "account-api/notifications/bets/unsubscribe"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // An empty list still sends betIds as an empty array.
            add("betIds", Gson().toJsonTree(subscribeBetsIds))
        }.toString()
        set(value) {}
}
