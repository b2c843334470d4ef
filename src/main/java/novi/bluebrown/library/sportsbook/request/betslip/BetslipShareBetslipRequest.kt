package novi.bluebrown.library.sportsbook.request.betslip

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Shares a list of selections and gets back the id of the shared bet slip. The map holds each
 * selection id with its price; a null map sends an empty selections object.
 */
class BetslipShareBetslipRequest(
        private val shareBetslipMap: Map<String, Double>?,
        private val isBetBuilder: Boolean
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/share"
        set(value) {}

    override var body: String?
        get() {
            val selections = JsonObject()
            shareBetslipMap?.forEach { (selectionId, price) -> selections.addProperty(selectionId, price) }
            val data = JsonObject()
            data.add("selections", selections)
            data.addProperty("isBetBuilder", isBetBuilder)
            return data.toString()
        }
        set(value) {}
}
