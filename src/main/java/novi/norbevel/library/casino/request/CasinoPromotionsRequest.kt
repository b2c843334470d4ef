package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The casino promotions list, from the marketing API.
 */
class CasinoPromotionsRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/Promotions/casino"
        set(value) {}
}
