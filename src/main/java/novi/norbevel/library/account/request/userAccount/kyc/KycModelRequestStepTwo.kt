/*
 * Builds a POST for the Mexican KYC address step, turning six optional address parts into a JSON
 * body with PascalCase keys.
 */
package novi.norbevel.library.account.request.userAccount.kyc

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Second KYC step for Mexico: the address. Keys are PascalCase like step one.
 */
class KycModelRequestStepTwo(
        private val postalCode: String?,
        private val city: String?,
        private val streetName: String?,
        private val number: String?,
        private val neighborhood: String?,
        private val municipality: String?
) : NoviRequest() {

    override var path: String = "account-api/kyc-submit-address-mx"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Rebuilt on each read; assignments are ignored.
     */
    override var body: String?
        get() = JsonObject().apply {
            // A null part is written as JSON null rather than dropped, e.g. a missing city gives
            // "City":null.
            addProperty("PostalCode", postalCode)
            addProperty("City", city)
            addProperty("StreetName", streetName)
            addProperty("Number", number)
            addProperty("Neighborhood", neighborhood)
            addProperty("Municipality", municipality)
        }.toString()
        set(value) {}
}
