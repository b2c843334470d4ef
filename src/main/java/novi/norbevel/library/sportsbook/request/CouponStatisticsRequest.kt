/*
 * Builds a sportsbook GET request for statistics of one bet context within a content group.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class CouponStatisticsRequest(
        contentGroupId: Int,
        betContextId: Int
) : NoviRequest() {

    /**
     * Computed once at construction and, unlike method, can be reassigned afterwards.
     */
    override var path = "marketviews/statistics/$contentGroupId/$betContextId"

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}
}
