/*
 * Describes a GET request for competition events, with the caller supplying the content group id;
 * the path is fixed at construction.
 */
package novi.norbevel.library.sportsbook.request.specialCompetition

import novi.bluebrown.library.NoviRequest

class TeamStatisticsCompetitionEventsRequest(contentGroupId: Int, competitionHistoryBetContextId: Int): NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {  }

    override var path: String = "spt/feed/marketviews/competitionevents/${contentGroupId}/$competitionHistoryBetContextId"
}
