/*
 * POSTs to betslip/toggle-banker with the slip id and the selection to flip. The body is rebuilt
 * from both ids on each read.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Marks or unmarks a selection as banker.
 */
class BetSlip2ToggleBankerRequest(
        private val selectionId: String,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/toggle-banker"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // A null betSlipId is written as JSON null; selectionId is never null.
            data.addProperty("betslipId", betSlipId)
            data.addProperty("selectionId", selectionId)
            return data.toString()
        }
        set(value) {}
}
