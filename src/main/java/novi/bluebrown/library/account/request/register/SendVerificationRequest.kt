/*
 * POSTs a JSON body with one member, the reason's value, to have the verification codes sent.
 */
package novi.bluebrown.library.account.request.register

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sends the verification codes to the user.
 */
class SendVerificationRequest(private val verificationReason: VerificationReason? = null) : NoviRequest() {

    override var path: String = "account-api/verification/send"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // With no reason given, the member is a JSON null, which per VerificationReason means
            // a new registration.
            addProperty("reason", verificationReason?.value)
        }.toString()
        set(value) {}
}
