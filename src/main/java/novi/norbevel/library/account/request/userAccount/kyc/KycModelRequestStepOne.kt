/*
 * Describes a POST that submits four optional identity fields as one JSON object, built anew from
 * the constructor values on each read of body.
 */
package novi.norbevel.library.account.request.userAccount.kyc

import com.google.gson.JsonObject

import novi.bluebrown.library.NoviRequest

class KycModelRequestStepOne(private val taxId: String?,
                             private val curp: String?,
                             private val nationality: String?,
                             private val jobTitle: String?): NoviRequest() {

    override var path: String = "account-api/kyc-submit-id-documents-mx"

    // Method and body are fixed for this request; assignments are ignored.
    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // A null argument is written as JSON null, not left out, so all four keys always
            // appear.
            addProperty("TaxId", taxId)
            addProperty("CURP", curp)
            addProperty("Nationality", nationality)
            addProperty("JobTitle", jobTitle)
        }.toString()
        set(value) {}
}
