package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The lobby's initial payload (banners, jackpots, filters, settings) for a tab, e.g.
 * "cas/livecasino". A null origin asks for the casino tab.
 */
class CasinoInitialRequest(private val origin: OriginRequest?) : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = CasinoInitialRequestHandleOrigin(origin)
        set(value) {}
}
