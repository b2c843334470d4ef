/*
 * Describes a GET request for a flat casino games layout. The constructor arguments become query
 * parameters, with null values sent as empty strings, and the path is chosen from the origin each
 * time it is read.
 */
package novi.norbevel.library.casino.controllers

import novi.bluebrown.library.NoviRequest
import novi.norbevel.library.casino.request.OriginRequest

class CasinoFlatGamesLayoutRequest(
    layout: String? = "",
    gamesLimit: String?,
    gamesOffset: String?,
    mode: String? = "1",
    private val providers: String?,
    private val origin: OriginRequest?,
) : NoviRequest() {
    /**
     * Built once at construction, so every key is always present: for example, a null gamesLimit
     * and a gamesOffset of "20" give gamesLimit="" and gamesOffset="20".
     */
    override var queryParameter: Map<String, String>? = mutableMapOf(
        "layout" to layout.orEmpty(),
        "gamesLimit" to gamesLimit.orEmpty(),
        "gamesOffset" to gamesOffset.orEmpty(),
        "providers" to providers.orEmpty(),
        "mode" to mode.orEmpty()
    )
    /**
     * The setter discards assignments, so method is always GET.
     */
    override var method: Method
        get() = Method.GET
        set(value) {}
    override var path: String
        get() = "cas/".plus(handleOrigin(origin))
        set(value) {}

    // A missing origin falls back to the casino games path
    private val handleOrigin = { origin: OriginRequest? ->
        when (origin) {
            null, OriginRequest.Casino -> "casino/".plus("games")
            OriginRequest.LiveCasino -> "livecasino/".plus("games")
            OriginRequest.NoviLadies -> "noviladies/".plus("games")
            OriginRequest.Skillz -> "skillzGames/".plus("games")
        }
    }
}
