/*
 * POSTs a KYC category update as a JSON object with the category id, validity flag and status
 * code.
 */
package novi.bluebrown.library.account.request.userAccount.kyc

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Reports a KYC category update received from the account hub.
 */
class KycCategoryRequest(private val categoryId: Int, private val isValid: Boolean, private val status: Int) : NoviRequest() {

    override var path: String = "account-api/kyc-category"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // addProperty keeps the Kotlin types, so categoryId 3, isValid true and status 1 give
            // {"categoryId":3,"isValid":true,"status":1}.
            addProperty("categoryId", categoryId)
            addProperty("isValid", isValid)
            addProperty("status", status)
        }.toString()
        set(value) {}
}
