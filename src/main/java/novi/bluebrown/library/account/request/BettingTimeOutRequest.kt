package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Starts a betting time-out for the chosen option; the password confirms it.
 */
class BettingTimeOutRequest(private val option: String, private val password: String) : NoviRequest() {

    override var path: String = "account-api/betting-timeout"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("option", option)
            addProperty("password", password)
        }.toString()
        set(value) {}
}
