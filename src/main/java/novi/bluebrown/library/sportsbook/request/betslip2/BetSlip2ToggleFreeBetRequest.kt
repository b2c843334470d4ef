/*
 * POSTs to betslip/toggle-freebet with the slip id and the free bet id. Every read builds a fresh
 * JSON object from both values.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Applies or removes a free bet; a null freeBetId removes it.
 */
class BetSlip2ToggleFreeBetRequest(
        private val freeBetId: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/toggle-freebet"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            // Gson writes a null freeBetId as "freeBetId":null rather than omitting the key.
            data.addProperty("freeBetId", freeBetId)
            return data.toString()
        }
        set(value) {}
}
