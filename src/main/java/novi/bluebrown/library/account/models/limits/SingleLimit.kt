package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * One limit as stored for the user: the limit in force (null when none), the values offered for
 * it and, for availability limits, the weekly detail.
 */
@Serializable
data class SingleLimit(
    val currentLimit: Options? = null,
    val options: List<Options>? = null,
    val detailedLimitValue: DetailedLimitValue? = null
)
