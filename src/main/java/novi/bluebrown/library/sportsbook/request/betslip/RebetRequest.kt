/*
 * Sends a rebet as a POST to betslip/rebet, with a JSON body that names the slip and the placed
 * ticket. Each overridden getter returns a fixed value, and its empty setter drops any assignment.
 */
package novi.bluebrown.library.sportsbook.request.betslip

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Puts the selections of a placed ticket back into the bet slip.
 */
class RebetRequest(
        private val ticketId: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/rebet"
        set(value) {}

    override var body: String?
        get() {
            // The body is rebuilt on every read. Gson writes a null slip id or ticket id as JSON
            // null rather than leaving the key out.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            data.addProperty("ticketId", ticketId)
            return data.toString()
        }
        set(value) {}
}
