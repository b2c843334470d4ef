/*
 * Builds a sportsbook GET request whose path embeds all three constructor values; the method and
 * path setters ignore assignments.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class CouponLevelTwoRequest(
        val contentGroup: Int,
        val rootMarketViewId: Int,
        val marketViewGroupIds: String
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * marketViewGroupIds is inserted verbatim, so whatever separators it holds appear in the path.
     */
    override var path: String
        get() = "navigation/coupon/v2/$contentGroup/$rootMarketViewId/$marketViewGroupIds"
        set(value) {}
}
