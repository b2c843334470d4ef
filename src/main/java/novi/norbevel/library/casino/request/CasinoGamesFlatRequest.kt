package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * A page of one category's games as a flat list, e.g.
 * "cas/casino/games?layout=new&gamesLimit=50&gamesOffset=0". providers (comma-separated provider
 * sysnames) is sent only when given.
 */
class CasinoGamesFlatRequest(
    private val layout: String,
    private val gamesLimit: String,
    private val gamesOffset: String,
    private val providers: String?,
    private val origin: OriginRequest?
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "cas/" + CasinoGamesFlatRequestHandleOrigin(origin)
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = listOfNotNull(
            "layout" to layout,
            "gamesLimit" to gamesLimit,
            "gamesOffset" to gamesOffset,
            providers?.let { "providers" to it }
        ).toMap()
        set(value) {}
}
