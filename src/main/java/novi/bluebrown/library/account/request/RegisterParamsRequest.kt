package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest

/**
 * Asks for the registration form structure; affiliate values are sent when known.
 */
class RegisterParamsRequest(private val affiliateId: String?, private val affiliateType: String?) : NoviRequest() {

    override var path: String = "account-api/registration/params"

    override var method: Method
        get() = Method.GET
        set(value) {}

    // Null values are left out of the query.
    override var queryParameter: Map<String, String>?
        get() = mutableMapOf<String, String>().apply {
            affiliateId?.let { put("affiliateId", it) }
            affiliateType?.let { put("affiliateType", it) }
        }
        set(value) {}
}
