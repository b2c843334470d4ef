package novi.bluebrown.library.sportsbook.request.userBets.eventbets.partialcashout

import com.google.gson.JsonObject
import java.math.BigDecimal
import novi.bluebrown.library.NoviRequest

/**
 * Sets the auto cash-out limits of an open bet shown on an event page; a null limit is not set.
 */
class EventSubmitAutoCashoutRulesRequest(
        private val ticketId: String,
        private val autoCashoutUpperLimit: BigDecimal?,
        private val autoCashoutLowerLimit: BigDecimal?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "openbets/event/autocashout/submit"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("ticketId", ticketId)
            data.addProperty("autoCashoutUpperLimit", autoCashoutUpperLimit)
            data.addProperty("autoCashoutLowerLimit", autoCashoutLowerLimit)
            return data.toString()
        }
        set(value) {}
}
