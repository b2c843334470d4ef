/*
 * Builds the picker entry for one hour option: it parses the hour, asks the injected validator for
 * three flags, picks a minutes value and marks the entry selected when the hour equals
 * valuePriorityTime.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero

internal class AddTimePeriodModelLambda(private val isTimeSlotValid: (Int) -> Triple<Boolean, Boolean, Boolean>, private val minutes: String?, private val valuePriorityTime: String): ((String) -> TimePeriodPickerModel) {
    override fun invoke(dateValue: String): TimePeriodPickerModel {
        val (validHour, validMinute, default) = isTimeSlotValid.invoke(dateValue.toIntOrZero())
        // A non-null minutes argument wins; otherwise flags (validMinute=true, default=false) give
        // "00", (false, true) give "30", and an empty valuePriorityTime gives null.
        var minutesSavedHolder = this@AddTimePeriodModelLambda.minutes ?: when {
            validMinute && !default -> "00"
            !validMinute && default -> "30"
            valuePriorityTime.isEmpty() -> null
            else -> "00"
        }
        // Hour "24" forces "00", even over supplied minutes.
        if (this@AddTimePeriodModelLambda.valuePriorityTime == "24")
            minutesSavedHolder = "00"
        return TimePeriodPickerModel(dateValue, minutesSavedHolder, validHour,
            validMinute, default, dateValue == this@AddTimePeriodModelLambda.valuePriorityTime)
    }
}
