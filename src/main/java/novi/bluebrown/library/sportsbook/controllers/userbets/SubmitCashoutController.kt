/*
 * Submits a cashout for one open bet at a given amount. It remembers the bet id so that, when the
 * updated open-bets data is handled, the matching item can be recorded as cashed out before the
 * base handling runs.
 */
package novi.bluebrown.library.sportsbook.controllers.userbets

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.bets.OpenBetsModel
import novi.bluebrown.library.sportsbook.request.userBets.SubmitCashoutRequest

class SubmitCashoutController : UserBetsBaseController(UserBetsUpdateConformer) {

    private var openbetsId: Int? = null

    private lateinit var request: SubmitCashoutRequest

    fun initRequest(openbetsId: Int, cashoutAmount: Double) {
        this.openbetsId = openbetsId
        // getRequest depends on this call happening first, because request is lateinit.
        request = SubmitCashoutRequest(openbetsId, cashoutAmount)
    }

    override fun handle(data: OpenBetsModel, type: String) {
        // Null openBets or items give null here, but a non-null list with no matching id makes
        // first throw NoSuchElementException.
        val cashoutItem = data.openBets?.items?.first { it.id == openbetsId }
        cashoutItem?.let { appendCashedOutId("$openbetsId", it) }
        super.handle(data, type)
    }

    override fun getRequest(): NoviRequest {
        return request
    }
}
