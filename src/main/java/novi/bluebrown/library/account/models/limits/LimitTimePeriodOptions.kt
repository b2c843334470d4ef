package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * One locked period of a day, from startTime to endTime.
 */
@Serializable
data class LimitTimePeriodOptions(
    val startTime: Options = Options(),
    val endTime: Options = Options()
)
