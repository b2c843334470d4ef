package novi.bluebrown.library.marketing.request

import novi.bluebrown.library.NoviRequest

/**
 * The loyalty programme for a lobby game code, e.g. "mrk/api/Loyalty/poker".
 */
class LoyaltyRequest(private val lobbyGameCode: String) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/Loyalty/$lobbyGameCode"
        set(value) {}
}
