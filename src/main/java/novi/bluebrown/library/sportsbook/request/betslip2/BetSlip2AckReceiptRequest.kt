/*
 * Sends a POST to betslip/acknowledge-receipt with the slip id and the keep flag, built as a fresh
 * JSON object each time the body is read.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Closes the receipt of a placed bet; keepSelections keeps the selections in the slip.
 */
class BetSlip2AckReceiptRequest(
        private val keepSelections: Boolean,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/acknowledge-receipt"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            // Written as a JSON boolean, so the body reads
            // {"betslipId":"b1","keepSelections":true}, with keys in insertion order.
            data.addProperty("keepSelections", keepSelections)
            return data.toString()
        }
        set(value) {}
}
