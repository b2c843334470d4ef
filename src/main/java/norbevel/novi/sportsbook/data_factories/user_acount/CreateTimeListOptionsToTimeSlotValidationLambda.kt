/*
 * Counterpart of the TO validator for the FROM time: it yields three flags for an hour. It reads
 * the FROM hour and minutes from tempHours and tempMinutes first, then from the factory's saved
 * FROM entry for dateSysname, then from the split start caption, with 0 as the last fallback.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.isGreaterThan
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero

internal class CreateTimeListOptionsToTimeSlotValidationLambda(private val tempHours: HashMap<CalendarIntention, String>?,
                                                              private val factory: GamblingDataFactory,
                                                              private val dateSysname: GamblingDataFactory.DaysSysname, private val startTimeCaptionValuesBasedOnSplit: List<String>?, private val tempMinutes: HashMap<CalendarIntention, String>?):
    ((Int) -> Triple<Boolean, Boolean, Boolean>) {

    override fun invoke(date: Int): Triple<Boolean, Boolean, Boolean> {
        val beginTimeInt = tempHours?.get(CalendarIntention.FROM)?.toInt()
            ?: factory.availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.FROM }
                ?.time?.toInt() ?: (startTimeCaptionValuesBasedOnSplit?.get(0)?.toIntOrZero() ?: 0)

        when (date) {
            // Hour 24 is matched before the FROM hour, so it always returns (true, true, false),
            // even when the FROM hour itself is 24; AddTimePeriodModelLambda turns those flags
            // into "00" minutes.
            24 -> {
                return Triple(true, true, false)
            }

            beginTimeInt -> {
                val beginTimeMinutesInt = tempMinutes?.get(CalendarIntention.FROM)?.toIntOrZero()
                    ?: factory.availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo == CalendarIntention.FROM }
                        ?.minutes?.toIntOrZero() ?: (startTimeCaptionValuesBasedOnSplit?.get(1)?.toIntOrZero() ?: 0)

                // At the FROM hour, only a :00 start leaves its second half free: 9:00 gives
                // (true, false, true), which AddTimePeriodModelLambda turns into "30" minutes,
                // while 9:30 gives all false.
                val validHalf = beginTimeMinutesInt == 0

                return Triple(validHalf, false, validHalf)
            }

            else -> {
                return date.isGreaterThan(beginTimeInt).let {
                    Triple(it, it, it)
                }
            }
        }
    }
}
