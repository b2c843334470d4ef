/*
 * Builds a GET request for the popular navigation menu; the content group id is the only variable
 * part of the path.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Navigation menu of the popular content group.
 */
class PopularMenuRequest(
        val popularContentGroupId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * The id is appended as it is, so group 5 gives navigation/popular/5.
     */
    override var path: String
        get() = "navigation/popular/$popularContentGroupId"
        set(value) {}
}
