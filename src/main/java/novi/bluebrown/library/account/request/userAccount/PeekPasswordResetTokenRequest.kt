/*
 * POSTs the reset token as the only member of a JSON object, so the token goes in the body, not
 * the query.
 */
package novi.bluebrown.library.account.request.userAccount

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Checks that a password reset token is valid without redeeming it.
 */
class PeekPasswordResetTokenRequest(private val passwordResetToken: String) : NoviRequest() {

    override var path: String = "account-api/peek-password-reset-token"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The token is non-null, so the member is always a JSON string.
            addProperty("passwordResetToken", passwordResetToken)
        }.toString()
        set(value) {}
}
