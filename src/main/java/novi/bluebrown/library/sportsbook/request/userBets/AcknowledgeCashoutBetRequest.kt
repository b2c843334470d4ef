/*
 * Describes a POST to openbets/cashout/acknowledge that carries the open bet's numeric id; the
 * body is built fresh on every read.
 */
package novi.bluebrown.library.sportsbook.request.userBets

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Confirms that the player saw the outcome of a cash-out.
 */
class AcknowledgeCashoutBetRequest(
        private val openBetsId: Int
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "openbets/cashout/acknowledge"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // openBetsId is an Int, so it is sent as a number, for example {"openBetsId":5}.
            data.addProperty("openBetsId", openBetsId)
            return data.toString()
        }
        set(value) {}
}
