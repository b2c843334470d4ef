/*
 * Describes a GET request for one player's statistics, sent against the sportsbook base URL that
 * the shared connection manager holds.
 */
package novi.norbevel.library.sportsbook.request.specialCompetition

import novi.bluebrown.library.ConnectionManagerStorage
import novi.bluebrown.library.NoviRequest

class PlayerStatisticsRequest(contentGroupId: Int, competitionHistoryBetContextId: Int, teamId: Int, playerId: Int): NoviRequest() {

    override val baseUrl: String
        get() = ConnectionManagerStorage.shared.baseSBUrl

    /**
     * Fixed from the constructor arguments when the object is built; for example ids 4, 10, 2 and
     * 9 give marketviews/statistics/4/10/2/9.
     */
    override var path: String = "marketviews/statistics/${contentGroupId}/$competitionHistoryBetContextId/$teamId/$playerId"
    // Always GET; assignments are ignored
    override var method: Method
        get() = Method.GET
        set(value) {  }

}
