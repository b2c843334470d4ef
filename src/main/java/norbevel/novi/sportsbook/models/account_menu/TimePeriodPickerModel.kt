package norbevel.novi.sportsbook.models.account_menu

/**
 * An hour of the availability hours picker: the hour, the minutes picked with it, whether the hour
 * and each of its half hours can be picked, whether it is the picked one, and the availability
 * flags of its icon.
 */
data class TimePeriodPickerModel(
    val time: String = "",
    val minutesTime: String? = null,
    val isTimeEnabled: Boolean = true,
    val isMinute30Enabled: Boolean = true,
    val isMinuteZeroEnabled: Boolean = true,
    val isTimeSelected: Boolean? = false,
    val showTimeAvailabilityIcon: Triple<Boolean, Boolean, Boolean>? = null
) {
    /**
     * An hour offered with the availability of the hour and of its half hours (as the icon
     * flags give them); it is picked when it is the preselected time.
     */
    constructor(
        time: String,
        minutesTime: String?,
        isTimeSelected: Boolean,
        showTimeAvailabilityIcon: Triple<Boolean, Boolean, Boolean>,
        valuePriorityTime: String
    ) : this(
        time = time,
        minutesTime = minutesTime,
        isTimeEnabled = showTimeAvailabilityIcon.first,
        isMinute30Enabled = showTimeAvailabilityIcon.second,
        isMinuteZeroEnabled = showTimeAvailabilityIcon.third,
        isTimeSelected = isTimeSelected || time == valuePriorityTime,
        showTimeAvailabilityIcon = showTimeAvailabilityIcon
    )

    val minutes: String? get() = minutesTime

    companion object {
        /** The minutes an hour can be picked with. */
        val minutesList: List<String> = listOf("00", "30")
    }
}
