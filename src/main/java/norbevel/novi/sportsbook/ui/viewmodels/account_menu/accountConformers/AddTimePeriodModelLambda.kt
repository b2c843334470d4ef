/*
 * Turns one hour string into a picker entry. It runs the slot check on the hour, picks a minute
 * string, and marks whether this hour is the preferred one.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero

internal class AddTimePeriodModelLambda(
    private val isTimeSlotValid: (Int) -> Triple<Boolean, Boolean, Boolean>,
    private val minutes: String?,
    private val valuePriorityTime: String,
) : (String) -> TimePeriodPickerModel {

    override fun invoke(dateValue: String): TimePeriodPickerModel {
        // A non-numeric hour is checked as 0. The triple gives, in order, the enabled flag, the
        // 30-minute flag and the zero-minute flag.
        val (enableDate, toMinutesValidationForMinute30, toMinutesValidationForZero) = isTimeSlotValid(dateValue.toIntOrZero())
        // Given minutes always win. Otherwise, if only the 30-minute flag is set the minute is
        // "00", and if only the zero-minute flag is set it is "30".
        val minuteValue = minutes
            ?: if (toMinutesValidationForMinute30 && !toMinutesValidationForZero) {
                "00"
            } else if (!toMinutesValidationForMinute30 && toMinutesValidationForZero) {
                "30"
            } else {
                // When both flags match, the minute is null if there is no preferred hour and "00"
                // otherwise.
                if (valuePriorityTime.isEmpty()) null else "00"
            }

        val formatMinutes = when (valuePriorityTime) {
            "24" -> {
                "00" //if user want to select 24 hours then minutes must be 00
            }
            else -> {
                minuteValue
            }
        }

        // The last argument compares the strings exactly, so "9" does not match a preferred hour
        // of "09".
        return TimePeriodPickerModel(
            dateValue,
            formatMinutes,
            enableDate,
            toMinutesValidationForMinute30,
            toMinutesValidationForZero,
            dateValue == valuePriorityTime
        )
    }
}
