/*
 * Removes a selection with a POST to betslip/remove-selection, whose JSON body holds the slip id
 * and the selection id.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Removes one selection from the bet slip.
 */
class BetSlip2RemoveSelectionRequest(
        private val selectionId: String?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/remove-selection"
        set(value) {}

    override var body: String?
        get() {
            // Either id may be null, and Gson then writes JSON null for that key. The keys go out
            // in insertion order: betslipId, then selectionId.
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            data.addProperty("selectionId", selectionId)
            return data.toString()
        }
        set(value) {}
}
