/*
 * Maps an origin to a relative path for the games list. A null origin falls back to the Casino
 * path, so the result is never empty. For example, NoviLadies gives noviladies/games.
 */
package novi.norbevel.library.casino.request

internal object CasinoGamesFlatRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.LiveCasino -> "livecasino/games"
            OriginRequest.Casino -> "casino/games"
            OriginRequest.NoviLadies -> "noviladies/games"
            OriginRequest.Skillz -> "skillzGames/games"
            else -> { "casino/games"}
        }
    }
}
