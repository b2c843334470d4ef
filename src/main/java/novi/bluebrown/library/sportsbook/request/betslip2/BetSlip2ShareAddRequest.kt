package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipShareDataModel

/**
 * Shares the current selections; the answer holds the share hash.
 * The body is the share model with the bet slip id added.
 */
class BetSlip2ShareAddRequest(
        private val postObject: BetSlipShareDataModel,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/share-add"
        set(value) {}

    override var body: String?
        get() {
            val data = Gson().toJsonTree(postObject).asJsonObject
            data.addProperty("betslipId", betSlipId)
            return data.toString()
        }
        set(value) {}
}
