/*
 * POSTs the slip id to betslip/query-delayed. Callers can send it again to poll for the outcome,
 * since each read builds the same body.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Asks for the outcome of a bet placed with a live delay.
 */
class BetSlip2QueryDelayed(
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/query-delayed"
        set(value) {}

    override var body: String?
        get() {
            // A null betSlipId is written as JSON null.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            return data.toString()
        }
        set(value) {}
}
