package novi.bluebrown.library.sportsbook.internal.models.share

import kotlinx.serialization.Serializable

/**
 * Answer to sharing a slip: the id under which it was stored.
 */
@Serializable
data class ShareBetslipId(
    val id: Long? = null
)
