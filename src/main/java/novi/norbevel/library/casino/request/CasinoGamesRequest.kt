package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The lobby layouts with their first games, e.g. "cas/casino/layouts?layoutsLimit=10&gamesLimit=12".
 * A null origin gives "cas/layouts"; null limits are left out.
 */
class CasinoGamesRequest(
    private val layoutLimit: String?,
    private val gamesLimit: String?,
    private val origin: OriginRequest?
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "cas" + CasinoGamesRequestHandleOrigin(origin) + "/layouts"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = listOfNotNull(
            layoutLimit?.let { "layoutsLimit" to it },
            gamesLimit?.let { "gamesLimit" to it }
        ).toMap()
        set(value) {}
}
