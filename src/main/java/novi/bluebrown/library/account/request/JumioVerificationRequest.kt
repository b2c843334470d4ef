/*
 * POSTs an identity SDK session result, where the path depends on the enum and the body carries
 * the session fields. The nullable accessToken, errorCode and cardId still appear in the JSON, as
 * null when absent.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject

import novi.bluebrown.library.NoviRequest
import novi.norbevel.library.account.models.MultipleRequestIxrerexVerificationPath

/**
 * Reports the outcome of an identity SDK session. The document kind (requestPath) picks the last
 * path segment, e.g. "account-api/kyc/ixrerex/verification/id".
 */
class JumioVerificationRequest(
        private val requestPath: MultipleRequestIxrerexVerificationPath,
        private val accountId: String,
        private val transactionStatus: String,
        private val internalReference: Long,
        private val scanReference: String,
        private val accessToken: String?,
        private val errorCode: String?,
        private val cardId: Int?
) : NoviRequest() {

    /**
     * Computed on each read with the locale-independent lowercase(), so renaming a
     * MultipleRequestIxrerexVerificationPath constant changes the endpoint; the setter ignores
     * writes.
     */
    override var path: String
        get() = "account-api/kyc/ixrerex/verification/${requestPath.name.lowercase()}"
        set(value) {}

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("accountId", accountId)
            addProperty("transactionStatus", transactionStatus)
            // internalReference is a Long and goes out as a JSON number, unlike scanReference,
            // which is a string.
            addProperty("internalReference", internalReference)
            addProperty("scanReference", scanReference)
            addProperty("accessToken", accessToken)
            addProperty("errorCode", errorCode)
            addProperty("cardId", cardId)
        }.toString()
        set(value) {}
}
