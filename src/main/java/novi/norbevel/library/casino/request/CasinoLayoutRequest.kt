/*
 * Builds a fixed GET request for a page of one layout's games; each setter discards assigned
 * values, so the getters always rebuild from the constructor arguments.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * One lobby layout with a page of its games, e.g.
 * "cas/casino/layout?layout=new&gamesLimit=12&gamesOffset=12". A null origin gives "cas/layout".
 */
class CasinoLayoutRequest(
    private val sysname: String,
    private val gamesLimit: String,
    private val currentOffset: String,
    private val origin: OriginRequest?
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Empty segments are dropped, so an empty origin segment yields "cas/layout" instead of
     * "cas//layout".
     */
    override var path: String
        get() = listOf("cas", CasinoLayoutRequestHandleOrigin(origin), "layout")
            .filter { it.isNotEmpty() }
            .joinToString("/")
        set(value) {}

    /**
     * All three values are non-null, so each is always sent.
     */
    override var queryParameter: Map<String, String>?
        get() = mapOf(
            "layout" to sysname,
            "gamesLimit" to gamesLimit,
            "gamesOffset" to currentOffset
        )
        set(value) {}
}
