/*
 * POSTs the new e-mail to the same path that GetUpdateEmailDataRequest reads with GET.
 */
package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Changes the e-mail address under verification.
 */
class UpdateEmailDataRequest(private val email: String?) : NoviRequest() {

    override var path: String = "account-api/registration/update-email"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // A null email is still sent, as a JSON null member.
            addProperty("email", email)
        }.toString()
        set(value) {}
}
