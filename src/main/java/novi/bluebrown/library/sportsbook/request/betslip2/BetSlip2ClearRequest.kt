/*
 * POSTs the slip id to betslip/clear. Method, path and body are computed on read, and their
 * setters discard assigned values.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Removes every selection from the bet slip.
 */
class BetSlip2ClearRequest(
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/clear"
        set(value) {}

    override var body: String?
        get() {
            // A null betSlipId is still sent, as JSON null.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            return data.toString()
        }
        set(value) {}
}
