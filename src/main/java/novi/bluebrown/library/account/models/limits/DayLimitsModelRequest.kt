package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * Requested availability of one weekday; sysname is the day name, e.g. "Monday".
 */
@Serializable
data class DayLimitsModelRequest(
    val isAllDay: Boolean = false,
    val hourSlots: List<LimitTimeSlotsRequest>? = null,
    val sysname: String = ""
)
