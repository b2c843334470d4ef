/*
 * Describes a GET request for one team's statistics within a competition history bet context,
 * using the sports content group id from shared configuration.
 */
package novi.norbevel.library.sportsbook.request.specialCompetition

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.SportBookStorage

class TeamStatisticsRequest(teamId: Int, competitionHistoryBetContextId: Int): NoviRequest() {

    /**
     * contentGroupId is a getter without a backing field, so it can be read here before its
     * declaration; its value is taken once, at construction.
     */
    override var path: String = "spt/feed/marketviews/statistics/${contentGroupId}/$competitionHistoryBetContextId/$teamId"
    override var method: Method
        get() = Method.GET
        set(value) {  }

    private val contentGroupId : Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
}
