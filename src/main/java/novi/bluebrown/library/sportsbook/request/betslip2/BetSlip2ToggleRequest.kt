/*
 * Sends one odds button press as a POST to betslip/toggle. The body carries the slip, the event
 * context, the price and the market and bet instance ids, so the server can add or remove that
 * bet.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Adds a bet instance (odds button) to the bet slip, or removes it when already there.
 */
class BetSlip2ToggleRequest(
        private val betContextId: Int?,
        private val price: Double,
        private val marketInstanceId: String,
        private val betInstanceId: String,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/toggle"
        set(value) {}

    override var body: String?
        get() {
            // Keys keep insertion order. A press with no context gives
            // {"betslipId":"b1","betContextId":null,"price":1.85,"marketInstanceId":"m1","betInstanceId":"x1"},
            // with the nullable ids written as JSON null.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            data.addProperty("betContextId", betContextId)
            data.addProperty("price", price)
            data.addProperty("marketInstanceId", marketInstanceId)
            data.addProperty("betInstanceId", betInstanceId)
            return data.toString()
        }
        set(value) {}
}
