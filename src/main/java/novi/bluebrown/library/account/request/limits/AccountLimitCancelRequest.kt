/*
 * POSTs the cancellation of a pending limit change; the body has the same shape as in
 * DepositLimitApplyRequest but targets the cancel path.
 */
package novi.bluebrown.library.account.request.limits

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.limits.LimitTypes

/**
 * Cancels a pending limit change: first is the limit id, second its type.
 */
class AccountLimitCancelRequest(private val data: Pair<Int, LimitTypes>) : NoviRequest() {

    override var path: String = "account-api/limits/cancel"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("limitId", data.first)
            // The type goes out as the enum constant's name, so renaming a LimitTypes constant
            // changes the wire value.
            addProperty("limitType", data.second.name)
        }.toString()
        set(value) {}
}
