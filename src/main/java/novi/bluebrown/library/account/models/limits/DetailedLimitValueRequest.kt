package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * Requested weekly availability, Monday to Sunday.
 */
@Serializable
data class DetailedLimitValueRequest(
    val dailyLimits: List<DayLimitsModelRequest> = emptyList()
)
