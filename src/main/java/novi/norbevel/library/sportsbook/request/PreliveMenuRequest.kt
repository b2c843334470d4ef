/*
 * Builds a GET request for the pre-live sports menu of one content group, resolved against the
 * sportsbook base URL.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Pre-live navigation menu (sports) of the sports content group.
 */
class PreliveMenuRequest(
        val sportsContentGroupId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * The group id is appended as it is, so 2 gives navigation/prelive/2.
     */
    override var path: String
        get() = "navigation/prelive/$sportsContentGroupId"
        set(value) {}
}
