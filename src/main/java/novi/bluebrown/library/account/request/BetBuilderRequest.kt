package novi.bluebrown.library.account.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Toggles bet builder mode for one event on the given bet slip and answers with the updated bet
 * slip.
 */
class BetBuilderRequest(private val betContextId: Int?, private val betSlipId: String?) : NoviRequest() {

    override var path: String = "betslip/bet-builder"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = JsonObject().apply {
            addProperty("betContextId", betContextId)
            addProperty("betSlipId", betSlipId)
        }.toString()
        set(value) {}
}
