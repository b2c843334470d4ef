/*
 * POSTs one limit change: the limit model nested as a JSON object, its type as a string and the
 * confirming password.
 */
package novi.bluebrown.library.account.request.limits

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.limits.SingleChangeLimit

/**
 * Changes one account limit of the given type; the password confirms it.
 */
class ChangeAccountLimitRequest(
        private val singleLimitRequestModel: SingleChangeLimit,
        private val limitType: String,
        private val password: String
) : NoviRequest() {

    override var path: String = "account-api/limits/change-account-limit"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // A plain Gson instance serializes SingleChangeLimit into a nested object under limit,
            // so its fields, as Gson maps them, become the JSON keys.
            add("limit", Gson().toJsonTree(singleLimitRequestModel))
            addProperty("limitType", limitType)
            addProperty("password", password)
        }.toString()
        set(value) {}
}
