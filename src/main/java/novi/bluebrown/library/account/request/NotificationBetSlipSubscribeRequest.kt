/*
 * POSTs one push token and one bet slip id as a JSON object; both are non-null strings here,
 * unlike the unsubscribe counterpart.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Subscribes the push token to notifications about one bet slip.
 */
class NotificationBetSlipSubscribeRequest(private val token: String, private val betSlipId: String) : NoviRequest() {

    override var path: String = "account-api/notifications/betslip/subscribe"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Built fresh on each read; the setter drops writes.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("token", token)
            addProperty("betSlipId", betSlipId)
        }.toString()
        set(value) {}
}
