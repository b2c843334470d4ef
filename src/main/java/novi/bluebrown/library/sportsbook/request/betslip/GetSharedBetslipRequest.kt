package novi.bluebrown.library.sportsbook.request.betslip

import novi.bluebrown.library.NoviRequest

/**
 * Reads a shared bet slip by the id a share returned (the id of a `sports/shared-bet/{id}` link).
 */
class GetSharedBetslipRequest(
        private val betslipId: Long
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "betslip/shared/$betslipId"
        set(value) {}
}
