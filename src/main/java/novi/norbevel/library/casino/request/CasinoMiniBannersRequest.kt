/*
 * Builds a GET request for navigation banners by appending an origin segment to a fixed API path.
 * The method setter discards assignments, so the method stays GET.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

class CasinoMiniBannersRequest(origin: OriginRequest?):NoviRequest(){
    override var method: NoviRequest.Method
        get() = Method.GET
        set(value) {}

    /**
     * Evaluated once at construction. For example, LiveCasino gives
     * mrk/api/NavigationBanners/livecasino, and a null origin falls back to .../casino.
     */
    override var path: String = "mrk/api/NavigationBanners/" + handleOrigin().invoke(origin)

    private fun handleOrigin() : (OriginRequest?) -> String = {
        when(it){
            OriginRequest.Casino -> {"casino"}
            OriginRequest.LiveCasino -> {"livecasino"}
            OriginRequest.NoviLadies-> {"noviladies"}
            // Here Skillz maps to plain skillz rather than skillzGames.
            OriginRequest.Skillz -> {"skillz"}
            else -> {"casino"}
        }
    }
}
