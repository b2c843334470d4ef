/*
 * Sends the player's answer to a referral as a POST to betslip/answer-referral, with the slip id
 * and the accept flag in the JSON body.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Accepts or declines the trader's counter offer on a referred bet.
 */
class BetSlip2AnswerReferralRequest(
        private val accept: Boolean?,
        private val betSlipId: String?
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "betslip/answer-referral"
        set(value) {}

    override var body: String?
        get() {
            val data = JsonObject()
            data.addProperty("betslipId", betSlipId)
            // accept is nullable, so a null is written as JSON null, which is neither true nor
            // false. The server receives that value as it is.
            data.addProperty("accept", accept)
            return data.toString()
        }
        set(value) {}
}
