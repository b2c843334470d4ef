/*
 * POSTs all typed stakes at once to betslip/save-amounts: the slip id and an amounts array built
 * from the list of combinations.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.Gson
import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.betslip2.SaveAmountsModel

/**
 * Stores the stakes typed for the bet slip combinations.
 */
class BetSlip2SaveAmountsRequest(
        private val saveAmountList: List<SaveAmountsModel>,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/save-amounts"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            // Gson turns each model into an object by field name, so one stake gives
            // [{"combinationId":"c1","amount":5.0}] and an empty list gives [].
            data.add("amounts", Gson().toJsonTree(saveAmountList))
            return data.toString()
        }
        set(value) {}
}
