/*
 * POSTs one flag to the same path that GetWithdrawalsCancellationRequest reads with GET.
 */
package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Saves whether the user may cancel pending withdrawals.
 */
class SetWithdrawalsCancellationRequest(private val isAbleToCancelWithdraws: Boolean?) : NoviRequest() {

    override var path: String = "account-api/withdrawals-cancellation"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            // The flag is nullable; null is still sent under the key, as a JSON null rather than
            // true or false.
            addProperty("isAbleToCancelWithdraws", isAbleToCancelWithdraws)
        }.toString()
        set(value) {}
}
