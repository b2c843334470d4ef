package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.isSmallerThan
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero
import java.util.EnumMap

/**
 * 24:00, 00:00 00:30 => HH:mm and if the to time value is 24:00, then user cannot select minutes 30 minutes
 * so we return disabled hours and disabled minutes
 */

internal class IsTimeSlotValidLambda(
    private val tempHours: HashMap<CalendarIntention, String>?,
    private val availableHoursAndAccountDateSelected: EnumMap<GamblingDataFactory.DaysSysname, List<GamblingDataFactory.SelectedTimeUserOption>>,
    private val dateSysname: GamblingDataFactory.DaysSysname,
    private val endTimeCaptionValuesBasedOnSplit: List<String>?,
    private val tempMinutes: HashMap<CalendarIntention, String>?,
) : (Int) -> Triple<Boolean, Boolean, Boolean> {

    override fun invoke(dateSysname24hourFormat: Int): Triple<Boolean, Boolean, Boolean> {
        // Temp and saved hours use toInt() and throw on non-numeric text. Only the caption uses
        // toIntOrZero. With no source the end hour is 24.
        val userSelectedTempHours = tempHours

        //this is to know if user has selected the time
        val hourValue =
            userSelectedTempHours?.get(CalendarIntention.TO)?.toInt() ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.TO }?.time?.toInt()
            ?: endTimeCaptionValuesBasedOnSplit?.get(0)?.toIntOrZero() ?: 24

        // On the end hour, the first two flags depend on the end minutes and the third is always
        // false. Example: end 18:30, hour 18 gives (true, true, false). End 18:00 gives all false.
        return if (dateSysname24hourFormat == hourValue) {
            val userSelectedTempMinutes = tempMinutes
            //this is to know if user has selected the minute value
            val minutesValue =
                userSelectedTempMinutes?.get(CalendarIntention.TO)?.toIntOrZero()
                    ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.TO }?.minutes?.toIntOrZero()
                    ?: endTimeCaptionValuesBasedOnSplit?.get(1)?.toIntOrZero() ?: 0

            val isMinuteEnabled = minutesValue == 30
            Triple(isMinuteEnabled, isMinuteEnabled, false)
        } else {
            // Any other hour gets three equal flags. Example: end 18, hour 17 gives all true and
            // hour 19 all false.
            val isLessThan = dateSysname24hourFormat.isSmallerThan(hourValue)
            Triple(isLessThan, isLessThan, isLessThan)
        }
    }
}
