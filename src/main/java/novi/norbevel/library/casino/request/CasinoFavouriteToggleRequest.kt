package novi.norbevel.library.casino.request

import com.google.gson.JsonObject
import novi.bluebrown.library.NoviRequest

/**
 * Adds a game to the player's favourites (addToFavs true) or removes it. The server answers true
 * or false.
 */
class CasinoFavouriteToggleRequest(
    private val playerId: Int?,
    private val sysname: String?,
    private val addToFavs: Boolean
) : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "casino/favorites/toggle"
        set(value) {}

    /**
     * {"playerId":…,"sysname":…,"addToFavorites":…}; a null id or sysname is sent as null.
     */
    override var body: String?
        get() = JsonObject().apply {
            addProperty("playerId", playerId)
            addProperty("sysname", sysname)
            addProperty("addToFavorites", addToFavs)
        }.toString()
        set(value) {}
}
