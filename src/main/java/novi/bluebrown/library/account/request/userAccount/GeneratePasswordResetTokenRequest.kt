package novi.bluebrown.library.account.request.userAccount

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Asks for a password reset token for the account with this e-mail and mobile number.
 */
class GeneratePasswordResetTokenRequest(private val email: String, private val phoneCode: String, private val mobileNumber: String) : NoviRequest() {

    override var path: String = "account-api/generate-password-reset-token"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("email", email)
            addProperty("phoneCode", phoneCode)
            addProperty("mobileNumber", mobileNumber)
        }.toString()
        set(value) {}
}
