/*
 * Computes three validity flags for an hour against the stored TO time, in the triple shape that
 * AddTimePeriodModelLambda takes as isTimeSlotValid. The limit hour comes first from tempHours,
 * then from the factory's saved TO entry for dateSysname, then from the split caption, and finally
 * 24. The minutes follow the same order, with 0 as the last fallback.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.isSmallerThan
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero

internal class CreateTimeListOptionsIsTimeSlotValidLambda(private val tempHours: HashMap<CalendarIntention, String>?,
                                                         private val factory: GamblingDataFactory,
                                                         private val dateSysname: GamblingDataFactory.DaysSysname, private val endTimeCaptionValuesBasedOnSplit: List<String>?, private val tempMinutes: HashMap<CalendarIntention, String>?):
    ((Int) -> Triple<Boolean, Boolean, Boolean>) {

    override fun invoke(date: Int): Triple<Boolean, Boolean, Boolean> {
        val beginTimeInt = tempHours?.get(CalendarIntention.TO)?.toInt()
            ?: factory.availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.TO }
                ?.time?.toInt() ?: (endTimeCaptionValuesBasedOnSplit?.get(0)?.toIntOrZero() ?: 24)

        // At the limit hour, only a :30 limit leaves room: 18:30 gives (true, true, false), while
        // 18:00 gives all false.
        if (date == beginTimeInt) {
            val beginTimeMinutesInt = tempMinutes?.get(CalendarIntention.TO)?.toIntOrZero()
                ?: factory.availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.TO }
                    ?.minutes?.toIntOrZero() ?: (endTimeCaptionValuesBasedOnSplit?.get(1)?.toIntOrZero() ?: 0)

            val validHalf = beginTimeMinutesInt == 30

            return Triple(validHalf, validHalf, false)
        } else {
            // Any other hour gets the isSmallerThan result in all three slots.
            return date.isSmallerThan(beginTimeInt).let {
                Triple(it, it, it)
            }
        }
    }
}
