package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest
import novi.norbevel.library.account.models.CasinoHistorySearchQuery

/**
 * Searches the casino history; the body is the query's own JSON (date range, paging).
 */
class CasinoHistoryRequest(private val query: CasinoHistorySearchQuery) : NoviRequest() {

    override var path: String = "account-api/casino-history"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = query.toJson()
        set(value) {}
}
