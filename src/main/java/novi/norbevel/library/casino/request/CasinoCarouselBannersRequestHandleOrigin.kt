/*
 * Maps an origin to a carousel banner path prefix that ends in a slash. The object is itself a
 * function type, so callers invoke it directly, and a null origin yields an empty string.
 */
package novi.norbevel.library.casino.request

internal object CasinoCarouselBannersRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.LiveCasino -> "live-casino/"
            OriginRequest.Casino -> "Casino/"
            OriginRequest.NoviLadies -> "noviladies/"
            OriginRequest.Skillz -> "skillzGames/"
            else -> {""}
        }
    }
}
