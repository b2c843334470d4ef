package novi.bluebrown.library.sportsbook.request.userBets

import com.google.gson.Gson
import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.sportsbook.internal.models.bets.BetHistorySearchQuery

/**
 * Searches the settled bets of the player. The body is the search query as JSON.
 */
class SearchBetHistoryRequest(
        private val query: BetHistorySearchQuery
) : NoviRequest() {

    /**
     * Status filter of the bet history search.
     */
    enum class UserBetHistoryStatus {
        ALL,
        WON,
        LOST,
        CASHEDOUT
    }

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var path: String
        get() = "bethistory/search"
        set(value) {}

    override var body: String?
        get() = Gson().toJson(query)
        set(value) {}
}
