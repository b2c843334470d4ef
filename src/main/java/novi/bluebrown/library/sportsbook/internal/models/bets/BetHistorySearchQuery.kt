package novi.bluebrown.library.sportsbook.internal.models.bets

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A bet history search: the status filter, the date range and the page.
 */
@Keep
@Serializable
data class BetHistorySearchQuery(
    val status: String? = null,
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val page: Int? = null
)
