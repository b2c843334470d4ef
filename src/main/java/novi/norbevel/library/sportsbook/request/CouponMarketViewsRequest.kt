package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Market views of the coupon selections of a market view group. ids is the comma separated list
 * of selected ids, e.g. "12,15".
 */
class CouponMarketViewsRequest(
        val contentGroupId: Int,
        val marketViewGroupId: Int,
        val ids: String
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/coupon/$contentGroupId/$marketViewGroupId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("ids" to ids)
        set(value) {}
}
