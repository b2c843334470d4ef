/*
 * Builds a GET request for the jackpot model. The path is computed once at construction.
 * handleOrigin ignores the origin and returns casino every time, so every instance uses
 * casino/jackpots-model.
 */
package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

class CasinoJackpotsRequest(origin: OriginRequest?):NoviRequest() {

    /**
     * The getter always returns GET and the setter discards any assignment.
     */
    override var method: NoviRequest.Method
        get() = Method.GET
        set(value) {}

    override var path: String = handleOrigin().invoke(origin) + "/jackpots-model"

    // Every origin shares the casino jackpots endpoint
    private fun handleOrigin() : (OriginRequest?) -> String = {
        "casino"
    }
}
