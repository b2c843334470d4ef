package novi.bluebrown.library.marketing.request

import novi.bluebrown.library.NoviRequest

/**
 * The launch URL of the online poker lobby for a lobby game code, like the casino game URL
 * ("casino/url/{sysname}").
 */
class PokerOnlineRequest(private val lobbyGameCode: String) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "casino/poker/url/$lobbyGameCode"
        set(value) {}
}
