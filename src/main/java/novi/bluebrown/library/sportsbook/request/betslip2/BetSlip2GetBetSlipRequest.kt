/*
 * Reads the slip with a GET to betslip/get that has no body; the slip id travels in the query
 * string.
 */
package novi.bluebrown.library.sportsbook.request.betslip2

import novi.bluebrown.library.NoviRequest

/**
 * Reads the current state of a bet slip.
 */
class BetSlip2GetBetSlipRequest(
        private val betSlipId: String
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "betslip/get"
        set(value) {}

    /**
     * betSlipId is non-null here, so the query always carries betslipId=<id>.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf("betslipId" to betSlipId)
        set(value) {}
}
