package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the identity SDK settings to verify one payment card.
 */
class JumioCardSettingsRequest(private val cardId: String?, private val cardKycStatus: Int?) : NoviRequest() {

    override var path: String = "account-api/kyc/ixrerex/card-settings"

    override var method: Method
        get() = Method.GET
        set(value) {}

    // Null values are left out of the query.
    override var queryParameter: Map<String, String>?
        get() = mutableMapOf<String, String>().apply {
            cardId?.let { put("cardId", it) }
            cardKycStatus?.toString()?.let { put("cardKycStatus", it) }
        }
        set(value) {}
}
