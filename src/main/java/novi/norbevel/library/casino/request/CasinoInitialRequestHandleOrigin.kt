/*
 * Maps an origin to an initial path under cas/. A null origin falls back to cas/casino, so a
 * caller always gets a usable path. For example, Skillz gives cas/skillzgames.
 */
package novi.norbevel.library.casino.request

internal object CasinoInitialRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.LiveCasino -> "cas/livecasino"
            OriginRequest.Casino -> "cas/casino"
            OriginRequest.NoviLadies -> "cas/noviladies"
            OriginRequest.Skillz -> "cas/skillzgames"
            else -> "cas/casino"
        }
    }
}
