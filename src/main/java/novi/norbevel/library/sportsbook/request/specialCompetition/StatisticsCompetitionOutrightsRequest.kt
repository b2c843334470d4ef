package novi.norbevel.library.sportsbook.request.specialCompetition

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.SportBookStorage

/**
 * Builds a GET request for the outrights of several history bet contexts. Every id and an optional
 * timestamp are put straight into the path rather than into query parameters.
 */
class StatisticsCompetitionOutrightsRequest(val competitionHistoryBetContextIds: List<Int>): NoviRequest() {


    /**
     * For ids [3, 7] this gives ?ehbc=3&ehbc=7; an empty list still yields the bare ? prefix.
     */
    private val betContextIdsString: String = competitionHistoryBetContextIds.joinToString("&", "?") { "ehbc=$it" }

    override var method: Method
        get() = Method.GET
        set(value) {  }

    override var path: String = ""
        get() {
            // The timestamp is joined with & because the id string always opens the query with ?.
            return if (timeStamp == null) {
                "spt/feed/marketviews/competitions/${contentGroupId}$betContextIdsString"
            } else {
                "spt/feed/marketviews/competitions/${contentGroupId}$betContextIdsString&timestamp=${timeStamp!!}"
            }
        }

    private var timeStamp: String? = null

    fun setTimeStamp(timeStamp: String?) {
        this.timeStamp = timeStamp
    }

    private val contentGroupId : Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
}
