/*
 * Builds a GET request for one market view group's horse racing overview, resolved against the
 * sportsbook base URL.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Horse racing overview (days, countries, meetings) of a market view group.
 */
class HorseRaceOverViewRequest(
        val contentGroupId: Int,
        val marketViewGroupId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * Rebuilt from both ids on each read, so 3 and 17 give marketviews/horseracing/3/17.
     */
    override var path: String
        get() = "marketviews/horseracing/$contentGroupId/$marketViewGroupId"
        set(value) {}
}
