/*
 * Builds a GET request for the competition events of one history bet context. Its path and its
 * timestamp query parameter are worked out again on every read from the current state.
 */
package novi.norbevel.library.sportsbook.request.specialCompetition

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.SportBookStorage

class StatisticsCompetitionEventsRequest(val competitionHistoryBetContextId: Int): NoviRequest() {

    override var method: Method
        get() = Method.GET
        set(value) {  }

    /**
     * The content group id is looked up in shared storage on each read, so configuration loaded
     * after construction is still used.
     */
    override var path: String
        get() { return "spt/feed/marketviews/competitionevents/${contentGroupId}/$competitionHistoryBetContextId" }
        set(value) {  }

    override var queryParameter: Map<String, String>?
        get() {
            // The timestamp key is always sent, as an empty string until setTimeStamp supplies a
            // value.
            return getDefaultUrlParams().also { map ->
                map["timestamp"] = timeStamp ?: ""
            }
        }
        set(value) {  }

    private var timeStamp: String? = null

    /**
     * Call this before the query parameters are read; the value is only picked up when they are
     * built.
     */
    fun setTimeStamp(timeStamp: String?) {
        this.timeStamp = timeStamp
    }

    private val contentGroupId : Int?
        get() = SportBookStorage.shared.configuration?.content?.contentGroups?.sportsContentGroupId
}
