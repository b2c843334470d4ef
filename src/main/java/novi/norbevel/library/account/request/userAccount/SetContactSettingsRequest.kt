/*
 * Builds a POST that saves the three marketing-channel flags as a JSON body.
 */
package novi.norbevel.library.account.request.userAccount

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Saves the user's contact preferences.
 */
class SetContactSettingsRequest(private val email: Boolean, private val phone: Boolean, private val sms: Boolean) : NoviRequest() {

    override var path: String = "account-api/contact-settings"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt on each read from the constructor flags; assignments are ignored.
     */
    override var body: String?
        get() = JsonObject().apply {
            // Flags go as JSON booleans, e.g. {"email":true,"phone":false,"sms":true}.
            addProperty("email", email)
            addProperty("phone", phone)
            addProperty("sms", sms)
        }.toString()
        set(value) {}
}
