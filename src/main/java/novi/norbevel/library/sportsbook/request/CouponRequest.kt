/*
 * Builds a sportsbook GET request for a coupon; assignments to method and path are ignored.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class CouponRequest(
        val sport: Int,
        val marketViewGroupId: Int
) : NoviRequest() {


    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Example: sport 1 and group 4 give navigation/coupon/v2/1/4.
     */
    override var path: String
        get() = "navigation/coupon/v2/$sport/$marketViewGroupId"
        set(value) {}
}
