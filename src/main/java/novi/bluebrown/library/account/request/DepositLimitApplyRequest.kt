/*
 * POSTs approval of a pending limit, unpacking the pair into limitId and limitType fields.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.limits.LimitTypes

/**
 * Approves a pending limit change: first is the limit id, second its type.
 */
class DepositLimitApplyRequest(private val data: Pair<Int, LimitTypes>) : NoviRequest() {

    override var path: String = "account-api/limits/approve"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("limitId", data.first)
            // Sends the enum constant's name, not its ordinal, so renaming a LimitTypes constant
            // changes what the server receives.
            addProperty("limitType", data.second.name)
        }.toString()
        set(value) {}
}
