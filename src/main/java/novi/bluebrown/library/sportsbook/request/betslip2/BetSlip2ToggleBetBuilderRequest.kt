/*
 * POSTs to betslip/toggle-betbuilder with only the event's betContextId in the body and no slip
 * id.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Switches bet builder mode for an event.
 */
class BetSlip2ToggleBetBuilderRequest(
        private val betContextId: Int
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/toggle-betbuilder"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            // betContextId is a non-null Int, so the body is always a number, e.g.
            // {"betContextId":42}.
            data.addProperty("betContextId", betContextId)
            return data.toString()
        }
        set(value) {}
}
