package novi.bluebrown.library.sportsbook.internal.models.share

import kotlinx.serialization.Serializable

/**
 * A shared slip: its id and the bets it holds.
 */
@Serializable
data class GetShareBetslip(
    val id: Long? = null,
    val betInstanceIds: List<String>? = null
)
