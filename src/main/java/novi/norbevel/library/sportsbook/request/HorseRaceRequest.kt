/*
 * Builds a GET request for the market view of one horse race, resolved against the sportsbook base
 * URL.
 */
package novi.norbevel.library.sportsbook.request

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

/**
 * Market view of one horse race.
 */
class HorseRaceRequest(
        val contentGroupId: Int,
        val betContextId: Int
) : NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    override var method: Method
        get() = Method.GET
        set(value) {}

    /**
     * The race's betContextId follows the content group id, so 3 and 4021 give
     * marketviews/horserace/3/4021.
     */
    override var path: String
        get() = "marketviews/horserace/$contentGroupId/$betContextId"
        set(value) {}
}
