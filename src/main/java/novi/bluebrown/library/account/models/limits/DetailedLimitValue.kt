package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * Weekly availability limit, one entry per day.
 */
@Serializable
data class DetailedLimitValue(
    val monday: DayLimitsModel? = null,
    val tuesday: DayLimitsModel? = null,
    val wednesday: DayLimitsModel? = null,
    val thursday: DayLimitsModel? = null,
    val friday: DayLimitsModel? = null,
    val saturday: DayLimitsModel? = null,
    val sunday: DayLimitsModel? = null
)
