/*
 * POSTs the old password and the new one twice to the change-password path.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Changes the password of the signed-in user.
 */
class ResetPasswordRequest(
        private val oldPassword: String,
        private val newPassword: String,
        private val repeatPassword: String
) : NoviRequest() {

    override var path: String = "account-api/change-password"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("oldPassword", oldPassword)
            addProperty("newPassword", newPassword)
            // repeatPassword is sent as given with no comparison to newPassword here, so a
            // mismatch is not caught before the request.
            addProperty("repeatPassword", repeatPassword)
        }.toString()
        set(value) {}
}
