/*
 * POSTs the chosen option, the confirming password and an optional numeric value.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Self-excludes the user for the chosen option and value; the password confirms it.
 */
class SelfExclusionRequest(private val option: String, private val password: String, private val selectedValue: Int?) : NoviRequest() {

    override var path: String = "account-api/self-exclusion"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("option", option)
            addProperty("password", password)
            // The property selectedValue goes out under the key value; when it is null the key is
            // still sent, as a JSON null.
            addProperty("value", selectedValue)
        }.toString()
        set(value) {}
}
