package novi.bluebrown.library.account.request.register

import novi.bluebrown.library.NoviRequest

/**
 * Looks up the person behind a Brazilian CPF number.
 */
class CPFRetrieveRequest(private val cpf: String?, private val countryId: String?) : NoviRequest() {

    override var path: String = "account-api/registration/cpf"

    override var method: Method
        get() = Method.GET
        set(value) {}

    // Null values are left out of the query.
    override var queryParameter: Map<String, String>?
        get() = mutableMapOf<String, String>().apply {
            cpf?.let { put("cpf", it) }
            countryId?.let { put("countryId", it) }
        }
        set(value) {}
}
