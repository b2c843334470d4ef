package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One page of the user's complaint tickets.
 */
@Serializable
data class SearchComplaintsResults(
    val results: List<ComplaintTicket>? = null,
    val totalCount: Int? = null
)
