package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The logged-in user's favourite games, as a layout whose sysname is "favorites".
 */
class CasinoFavouritesRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "casino/favorites"
        set(value) {}
}
