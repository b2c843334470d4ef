package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * A page of one layout's games with its provider filters, e.g.
 * "cas/casino/layoutGames?layout=new&gamesLimit=12&gamesOffset=0&mode=1". mode is the sort order;
 * null values are left out.
 */
class CasinoGamesLayoutRequest(
    private val layout: String?,
    private val gamesLimit: String?,
    private val gamesOffset: String?,
    private val mode: String?,
    private val providers: String?,
    private val origin: OriginRequest?
) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "cas/" + CasinoGamesLayoutRequestHandleOrigin(origin)
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = listOfNotNull(
            layout?.let { "layout" to it },
            gamesLimit?.let { "gamesLimit" to it },
            gamesOffset?.let { "gamesOffset" to it },
            mode?.let { "mode" to it },
            providers?.let { "providers" to it }
        ).toMap()
        set(value) {}
}
