package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Navigation sub-items (the daily coupons) under the daily coupon root of a content group.
 */
class DailyCouponLocationSubItemsRequest(
        val contentGroupId: Int,
        val dailyCouponRootId: Int?
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "navigation/location/subitems/$contentGroupId/$dailyCouponRootId"
        set(value) {}
}
