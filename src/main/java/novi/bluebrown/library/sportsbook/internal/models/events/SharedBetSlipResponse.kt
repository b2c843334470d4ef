package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Answer to sharing a slip: the hash that opens the shared slip.
 */
@Serializable
data class SharedBetSlipResponse(
    val hash: String? = null
)
