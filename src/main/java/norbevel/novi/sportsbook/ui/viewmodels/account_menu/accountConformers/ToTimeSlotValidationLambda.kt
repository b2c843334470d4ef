package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.isGreaterThan
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero
import java.util.EnumMap

/**
 * 24:00, 00:00 00:30 => HH:mm and if the from time value is 00:30, then user cannot select 00:00
 * so we return minute enablement check as the first index value
 */

internal class ToTimeSlotValidationLambda(
    private val tempHours: HashMap<CalendarIntention, String>?,
    private val availableHoursAndAccountDateSelected: EnumMap<GamblingDataFactory.DaysSysname, List<GamblingDataFactory.SelectedTimeUserOption>>,
    private val dateSysname: GamblingDataFactory.DaysSysname,
    private val startTimeCaptionValuesBasedOnSplit: List<String>?,
    private val tempMinutes: HashMap<CalendarIntention, String>?,
) : (Int) -> Triple<Boolean, Boolean, Boolean> {

    override fun invoke(dateSysname24hourFormat: Int): Triple<Boolean, Boolean, Boolean> {
        // Temp and saved hours use toInt() and throw on non-numeric text. With no source the start
        // hour is 0.
        val userSelectedTempHours = tempHours

        //this is to know if user has selected the time
        val hourValue =
            userSelectedTempHours?.get(CalendarIntention.FROM)?.toInt()
                ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.FROM }?.time?.toInt() ?: startTimeCaptionValuesBasedOnSplit?.get(0)?.toIntOrZero()
                ?: 0

        // Checked before the start-hour match, so a start of 24 still yields (true, true, false).
        return if (dateSysname24hourFormat == 24) {
            // hour 24 is always enabled, without the zero-minute flag
            Triple(true, true, false)
        } else if (dateSysname24hourFormat == hourValue) {
            val userSelectedTempMinutes = tempMinutes
            //this is to know if user has selected the minute value
            val minutesValue =
                userSelectedTempMinutes?.get(CalendarIntention.FROM)?.toIntOrZero()
                    ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.FROM }?.minutes?.toIntOrZero()
                    ?: startTimeCaptionValuesBasedOnSplit?.get(1)?.toIntOrZero() ?: 0

            // On the start hour, a start at minute 0 gives (true, false, true). Any other minute
            // disables all three. Example: start 09:30, hour 9 gives all false.
            Triple(minutesValue == 0, false, minutesValue == 0)
        } else {
            // Hours after the start hour enable all flags. Example: start 9, hour 10 gives all
            // true and hour 8 all false.
            val isGreaterThan = dateSysname24hourFormat.isGreaterThan(hourValue)
            Triple(isGreaterThan, isGreaterThan, isGreaterThan)
        }
    }
}
