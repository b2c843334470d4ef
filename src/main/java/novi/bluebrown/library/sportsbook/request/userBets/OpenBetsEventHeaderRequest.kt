package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Number of markets of an event, for the header of its open bets.
 */
class OpenBetsEventHeaderRequest(
        private val betContextId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/numberofmarkets/event/$betContextId"
        set(value) {}
}
