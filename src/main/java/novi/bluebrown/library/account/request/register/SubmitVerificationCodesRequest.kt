/*
 * POSTs the typed SMS and e-mail codes with the reason's value as one JSON object, built fresh on
 * each read of body.
 */
package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Submits the SMS and e-mail verification codes the user typed.
 */
class SubmitVerificationCodesRequest(
        private val smsCode: String?,
        private val emailCode: String?,
        private val reason: VerificationReason? = null
) : NoviRequest() {

    override var path: String = "account-api/verification/submit"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // Either code and the reason may be null; each null is added as a JSON null member,
            // not omitted.
            addProperty("smsCode", smsCode)
            addProperty("emailCode", emailCode)
            addProperty("reason", reason?.value)
        }.toString()
        set(value) {}
}
