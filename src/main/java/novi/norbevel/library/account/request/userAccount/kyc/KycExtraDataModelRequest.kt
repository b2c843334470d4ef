package novi.norbevel.library.account.request.userAccount.kyc

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sends the extra KYC data asked before the ID upload. The date is (day, month, year) and is sent
 * as yyyy-MM-dd.
 */
class KycExtraDataModelRequest(
        private val documentExpirationDate: Triple<String, String, String>,
        private val documentAuthorityCountryCode: String,
        private val nationalityId: String,
        private val ssn: String
) : NoviRequest() {

    override var path: String = "account-api/kyc-extra-data"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("DocumentExpirationDate", "${documentExpirationDate.third}-${documentExpirationDate.second}-${documentExpirationDate.first}")
            addProperty("DocumentAuthorityCountryCode", documentAuthorityCountryCode)
            addProperty("NationalityId", nationalityId)
            addProperty("Ssn", ssn)
        }.toString()
        set(value) {}
}
