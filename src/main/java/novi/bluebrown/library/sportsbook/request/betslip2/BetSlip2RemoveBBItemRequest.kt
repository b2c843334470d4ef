/*
 * POSTs to betslip/remove-betbuilder-item with a body that names only the bet builder selection
 * and the bet instance to take out of it.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Removes one bet instance from a bet builder selection.
 */
class BetSlip2RemoveBBItemRequest(
        private val selectionId: String,
        private val betInstanceId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/remove-betbuilder-item"
        set(value) {}

    override var body: String?
        get() {
            // Unlike most slip requests, the body carries no betslipId. Both ids are non-null, so
            // the body is always {"selectionId":…,"betInstanceId":…}.
            val data = JsonObject()
            data.addProperty("selectionId", selectionId)
            data.addProperty("betInstanceId", betInstanceId)
            return data.toString()
        }
        set(value) {}
}
