package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * Turns on the casino reality check for the logged-in user, so the account hub sends RealityCheck
 * notifications while real-money games are played.
 */
class CasinoGameRealityCheckEnableRequest : NoviRequest() {

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "casino/reality-check/enable"
        set(value) {}
}
