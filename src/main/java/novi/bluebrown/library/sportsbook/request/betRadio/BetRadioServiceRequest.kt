package novi.bluebrown.library.sportsbook.request.betRadio

import novi.bluebrown.library.NoviRequest

/**
 * Bet radio service info: stream URL and the polling URL for what is playing now.
 */
class BetRadioServiceRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "betradio/service"
        set(value) {}
}
