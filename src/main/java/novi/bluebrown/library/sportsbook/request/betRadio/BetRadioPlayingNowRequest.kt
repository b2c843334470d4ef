package novi.bluebrown.library.sportsbook.request.betRadio

import novi.bluebrown.library.NoviRequest

/**
 * Polls what the bet radio is playing. pollingUrl is the absolute URL given by the service info,
 * so it is the whole base URL and the path is empty.
 */
class BetRadioPlayingNowRequest(
        private val pollingUrl: String
) : NoviRequest() {

    override val baseUrl: String
        get() = pollingUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = ""
        set(value) {}
}
