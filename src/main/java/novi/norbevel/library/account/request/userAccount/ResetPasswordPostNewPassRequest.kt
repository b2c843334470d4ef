/*
 * Describes a POST to a fixed account path whose JSON body carries the new password and the reset
 * token given to the constructor.
 */
package novi.norbevel.library.account.request.userAccount

import com.google.gson.JsonObject

import novi.bluebrown.library.NoviRequest

class ResetPasswordPostNewPassRequest(val password: String, val passwordResetToken: String): NoviRequest() {
    override var path: String = "account-api/redeem-password-reset-token"

    // Method and body are fixed for this request; assignments are ignored.
    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The body is rebuilt on each read from the constructor values.
            addProperty("password", password)
            addProperty("passwordResetToken", passwordResetToken)
        }.toString()
        set(value) {}
}
