package novi.bluebrown.library.sportsbook.request.userBets

import novi.bluebrown.library.NoviRequest

/**
 * Open bets of the event page again, to learn the outcome of a delayed cash-out.
 */
class EventQueryCahsoutDelayRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "openbets/event/cashout/delayed"
        set(value) {}
}
