/*
 * POSTs a JSON body with the code type and the reason's value to ask for a verification code
 * again.
 */
package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sends a verification code of the given type (SMS or e-mail) again.
 */
class ResendVerificationCodeRequest(private val codeType: String, private val verificationReason: VerificationReason? = null) : NoviRequest() {

    override var path: String = "account-api/verification/resend"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("codeType", codeType)
            // A null reason, which is the default, is still added as a JSON null member rather
            // than left out.
            addProperty("reason", verificationReason?.value)
        }.toString()
        set(value) {}
}
