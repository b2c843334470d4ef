/*
 * Maps an origin to a path segment that starts with a slash, unlike the sibling mappers. A null
 * origin gives an empty string, so appending the result leaves a path unchanged.
 */
package novi.norbevel.library.casino.request

internal object CasinoGamesRequestHandleOrigin : (OriginRequest?) -> String {
    override fun invoke(request: OriginRequest?): String {
        return when (request) {
            OriginRequest.Casino -> "/casino"
            OriginRequest.LiveCasino -> "/livecasino"
            OriginRequest.NoviLadies -> "/noviladies"
            OriginRequest.Skillz -> "/skillzgames"
            else -> {""}
        }
    }
}
