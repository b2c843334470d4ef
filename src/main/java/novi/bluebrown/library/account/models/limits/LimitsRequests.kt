package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * A pending limit change: subtype is the limit period it affects, actionDate when it takes effect
 * and takeAction whether the user has to confirm it.
 */
@Serializable
data class LimitsRequests(
    val id: Int? = null,
    val subtype: Int? = null,
    val limit: Double? = null,
    val actionDate: String? = null,
    val takeAction: Boolean? = null
)
