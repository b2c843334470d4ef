package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * New values of one limit group. A null period value removes that limit.
 */
@Serializable
data class SingleChangeLimit(
    val dailyLimit: Double? = null,
    val weeklyLimit: Double? = null,
    val monthlyLimit: Double? = null,
    val detailedLimitRequest: DetailedLimitValueRequest? = null,
    val singleTransaction: Double? = null
)
