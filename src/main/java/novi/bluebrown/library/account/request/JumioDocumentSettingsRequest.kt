package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the identity SDK settings to upload one kind of document (address, sow, otherdocs).
 */
class JumioDocumentSettingsRequest(
        private val intent: String,
        private val documentType: String,
        private val customDocumentCode: String
) : NoviRequest() {

    override var path: String = "account-api/kyc/ixrerex/document-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf(
            "intent" to intent,
            "documentType" to documentType,
            "customDocumentCode" to customDocumentCode
        )
        set(value) {}
}
