/*
 * Sends both identifiers together in one JSON body; neither is checked or trimmed here.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Starts password recovery for the user name and e-mail pair.
 */
class RecoverPasswordRequest(private val username: String, private val email: String) : NoviRequest() {

    override var path: String = "account-api/recover-password"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt from the constructor values on each read; assignments to body are ignored.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("username", username)
            addProperty("email", email)
        }.toString()
        set(value) {}
}
