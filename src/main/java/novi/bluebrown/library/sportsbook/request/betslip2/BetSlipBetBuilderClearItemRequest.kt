/*
 * Describes a POST that names one bet instance of one selection on a slip; method and path are
 * fixed, and writes to them are ignored.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Clears one bet instance of a bet builder selection.
 */
class BetSlipBetBuilderClearItemRequest(
        private val selectionId: String?,
        private val betInstanceId: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/clear-betbuilder-item"
        set(value) {}

    override var body: String?
        get() {
            // Keys follow insertion order, for example
            // {"betslipId":"s1","selectionId":"a","betInstanceId":"b"}, and null arguments become
            // JSON nulls.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            data.addProperty("selectionId", selectionId)
            data.addProperty("betInstanceId", betInstanceId)
            return data.toString()
        }
        set(value) {}
}
