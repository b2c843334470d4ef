/*
 * POSTs four caller-supplied strings that tie a device blackbox to one payment transaction; none
 * are checked or transformed here.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Reports the Iovation device blackbox for one payment transaction.
 */
class IovationPaymentInfoRequest(
        private val blackBoxId: String,
        private val transactionMethod: String,
        private val transactionId: String,
        private val type: String
) : NoviRequest() {

    override var path: String = "account-api/iovation-payment-info"

    override var method: Method
        get() = Method.POST
        set(value) {}

    /**
     * Every parameter is a non-null String, so each of the four keys is present with a string
     * value; type is forwarded as given.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("blackBoxId", blackBoxId)
            addProperty("transactionMethod", transactionMethod)
            addProperty("transactionId", transactionId)
            addProperty("type", type)
        }.toString()
        set(value) {}
}
