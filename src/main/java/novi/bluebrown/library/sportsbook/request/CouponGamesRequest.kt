package novi.bluebrown.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Market views (competitions and their events) of coupon categories of a market view group, as a
 * JSON array like the location feed. categoryIds is comma separated, e.g. "3,8".
 */
class CouponGamesRequest(
        val contentGroupId: Int,
        val marketViewGroupId: Int,
        val categoryIds: String
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    override var path: String
        get() = "marketviews/coupon-games/$contentGroupId/$marketViewGroupId"
        set(value) {}

    override var queryParameter: Map<String, String>?
        get() = mapOf("categoryIds" to categoryIds)
        set(value) {}
}
