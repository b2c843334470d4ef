package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Loads the selections of a shared bet slip (by its hash) into this bet slip.
 */
class BetSlip2GetSharedBetSlipRequest(
        private val hashValue: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/load-shared"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            data.addProperty("hashValue", hashValue)
            return data.toString()
        }
        set(value) {}
}
