package novi.norbevel.library.casino.request

import novi.bluebrown.library.NoviRequest

/**
 * The casino tournaments, from the marketing API.
 */
class CasinoTournamentsRequest : NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "mrk/api/Tournaments"
        set(value) {}
}
