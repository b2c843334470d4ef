/*
 * POSTs the chosen communication language together with the caller's success flag and message as
 * one JSON object.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Changes the language of the messages the account receives.
 */
class ChangeCommunicationLanguageRequest(private val success: Boolean, private val message: String, private val language: String) : NoviRequest() {

    override var path: String = "account-api/communication-language"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // Only language names the change; success and message are forwarded as given, with no
            // check on them here.
            addProperty("language", language)
            addProperty("success", success)
            addProperty("message", message)
        }.toString()
        set(value) {}
}
