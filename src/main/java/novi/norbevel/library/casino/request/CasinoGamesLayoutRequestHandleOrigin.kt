/*
 * Maps an origin to a relative path for the games layout. A null origin falls back to
 * casino/layoutGames, so the result is never empty. For example, LiveCasino gives
 * livecasino/layoutGames.
 */
package novi.norbevel.library.casino.request

internal object CasinoGamesLayoutRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.LiveCasino -> "livecasino/layoutGames"
            OriginRequest.Casino -> "casino/layoutGames"
            OriginRequest.NoviLadies -> "noviladies/layoutGames"
            OriginRequest.Skillz -> "skillzGames/layoutGames"
            else -> "casino/layoutGames"
        }
    }
}
