/*
 * Places the bet with a POST to betslip/submit. The body holds the slip id and a combinations
 * array with one entry per combination stake.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SubmitModel

/**
 * Places the bet slip with the stake of each combination.
 */
class BetSlip2SubmitRequest(
        private val submitModelList: List<SubmitModel>,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/submit"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            // Gson leaves out null fields by default, so a SubmitModel with a null amount becomes
            // {"combinationId":"c1"} with no amount key; an empty list sends [].
            data.add("combinations", Gson().toJsonTree(submitModelList))
            return data.toString()
        }
        set(value) {}
}
