/*
 * Describes a POST whose JSON body is rebuilt from the constructor values on each read; the empty
 * setters turn assignments into no-ops.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Sets which odds changes the slip accepts on its own.
 */
class BetSlip2UpdateAcceptOddsChangeRequest(
        private val oddChangeStrategy: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/odds-change-strategy"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // The key is "betslipId" with a lowercase s, and a null id becomes a JSON null entry.
            data.addProperty("betslipId", betSlipId)
            data.addProperty("oddsChangeStrategy", oddChangeStrategy)
            return data.toString()
        }
        set(value) {}
}
