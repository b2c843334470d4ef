package novi.bluebrown.library.account.models

import java.util.Calendar
import novi.norbevel.library.account.models.CasinoHistorySearchQuery

/**
 * Wallet history search: same date range and paging as the casino history search.
 */
class TransactionHistorySearchQuery(startDate: Calendar, endDate: Calendar, startIndex: Int) :
    CasinoHistorySearchQuery(startDate, endDate, startIndex)
