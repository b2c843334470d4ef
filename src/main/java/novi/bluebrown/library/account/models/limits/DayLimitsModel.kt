package novi.bluebrown.library.account.models.limits

import kotlinx.serialization.Serializable

/**
 * Availability settings of one weekday. name is empty for a day without restrictions; isFieldTime
 * is true when the day is limited to the periods in limitTimePeriod.
 */
@Serializable
data class DayLimitsModel(
    val name: String = "",
    val isFieldTime: Boolean? = null,
    val isLockedOutAllDay: Boolean? = null,
    val startTimePeriod: String? = null,
    val endTimePeriod: String? = null,
    val limitTimePeriod: List<LimitTimePeriodOptions>? = null,
    val categoryBasic: CategoryBasic? = null
) {
    /**
     * isInclude tells whether the periods are the hours the user may play (true) or is locked out.
     */
    @Serializable
    data class CategoryBasic(
        val isInclude: Boolean? = null
    )
}
