package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * A time slot to lock, as HHMM numbers, e.g. from 900 to 1730.
 */
@Serializable
data class LimitTimeSlotsRequest(
    val from: Int = 0,
    val to: Int = 0
)
