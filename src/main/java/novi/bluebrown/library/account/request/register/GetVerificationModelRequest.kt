package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Asks what has to be verified (SMS and/or e-mail code).
 */
class GetVerificationModelRequest(private val reason: VerificationReason? = null) : NoviRequest() {

    override var path: String = "account-api/verification/model"

    override var method: Method
        get() = Method.GET
        set(value) {}

    // Null values are left out of the query.
    override var queryParameter: Map<String, String>?
        get() = mutableMapOf<String, String>().apply {
            reason?.value?.let { put("reason", it) }
        }
        set(value) {}
}
