package novi.bluebrown.library.account.request

import novi.bluebrown.library.NoviRequest
import novi.bluebrown.library.account.models.TransactionHistorySearchQuery

/**
 * Searches the wallet transaction history; the body is the query's own JSON (date range, paging).
 */
class WalletHistoryRequest(private val query: TransactionHistorySearchQuery) : NoviRequest() {

    override var path: String = "account-api/wallet-history"

    override var method: Method
        get() = Method.POST
        set(value) {}

    override var body: String?
        get() = query.toJson()
        set(value) {}
}
