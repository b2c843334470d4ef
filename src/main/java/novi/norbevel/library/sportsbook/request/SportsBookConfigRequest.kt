/*
 * Builds a GET request for the sportsbook configuration; only the base URL can vary.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Sportsbook configuration (content group ids, bet slip settings, URLs).
 */
class SportsBookConfigRequest : NoviRequest() {

    /**
     * Read from ConnectionManagerStorage each time it is accessed rather than stored, so the base
     * URL set at the moment of reading is used.
     */
    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "configuration"
        set(value) {}
}
