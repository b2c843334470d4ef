package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable

/**
 * Casino tournaments (also the road map), in start order.
 */
@Serializable
data class CasinoTournamentsResponse(
    val items: List<MonthItem>? = null
)
