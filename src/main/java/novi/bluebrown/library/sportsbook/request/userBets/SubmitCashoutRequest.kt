package novi.bluebrown.library.sportsbook.request.userBets

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Cashes out an open bet for the offered amount; the answer is the open bets list.
 */
class SubmitCashoutRequest(
        private val openBetsId: Int,
        private val cashoutAmount: Double
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "openbets/cashout"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("openBetsId", openBetsId)
            data.addProperty("cashoutAmount", cashoutAmount)
            return data.toString()
        }
        set(value) {}
}
