package novi.bluebrown.library.sportsbook.request.userBets.eventbets.partialcashout

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Removes the auto cash-out rules of an open bet shown on an event page.
 */
class EventCancelAutoCashoutRulesRequest(
        private val userBetId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "openbets/event/autocashout/cancel"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("userBetId", userBetId)
            return data.toString()
        }
        set(value) {}
}
