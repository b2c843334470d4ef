/*
 * POSTs the slip id to betslip/accept-changes so the server takes on the changes it flagged.
 * Method, path and body are worked out on each read.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Accepts the price and market changes the bet slip is showing.
 */
class BetSlip2AcceptChangesRequest(
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/accept-changes"
        set(value) {}

    override var body: String?
        get() {
            // A null betSlipId still sends the key, with JSON null as its value.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            return data.toString()
        }
        set(value) {}
}
