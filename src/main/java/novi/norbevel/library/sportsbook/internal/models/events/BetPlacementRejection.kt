package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * A refused placement of one bet.
 */
@Serializable
data class BetPlacementRejection(
    val rejectionType: BetPlacementRejectionType? = null
)
