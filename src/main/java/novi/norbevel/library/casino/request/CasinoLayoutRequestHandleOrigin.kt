/*
 * Maps an origin to a bare path segment with no slashes. A null origin gives an empty string, so
 * callers add their own separators.
 */
package novi.norbevel.library.casino.request

internal object CasinoLayoutRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.LiveCasino -> "livecasino"
            OriginRequest.Casino -> "casino"
            OriginRequest.NoviLadies -> "noviladies"
            OriginRequest.Skillz -> "skillzGames"
            else -> ""
        }
    }
}
