/*
 * POSTs the cancellation of one pending withdrawal, identified by paymentActionId.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Cancels one pending withdrawal.
 */
class CancelWithdrawsRequest(private val paymentActionId: Int) : NoviRequest() {

    override var path: String = "account-api/cancel-withdraw"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt on every read; the empty setter ignores writes, so the body tracks the constructor
     * value.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("paymentActionId", paymentActionId)
        }.toString()
        set(value) {}
}
