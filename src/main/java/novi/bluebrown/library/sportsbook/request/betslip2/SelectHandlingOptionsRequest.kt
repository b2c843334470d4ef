package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.events.HandlingOptions

/**
 * Selects how the slip handles a state (for example an odds change).
 * The body is the options model with the bet slip id added.
 */
class SelectHandlingOptionsRequest(
        private val postObject: HandlingOptions,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/handling-options"
        set(value) {}

    override var body: String?
        get() {
            val data = Gson().toJsonTree(postObject).asJsonObject
            data.addProperty("betslipId", betSlipId)
            return data.toString()
        }
        set(value) {}
}
