/*
 * Builds the hour picker list for one side, from or to, of a day's time range. It first settles
 * the preselected hour and minute, trying the temporary edits for that day, then the saved
 * selection for that day, then the limit's caption. It then replaces that side's list with one
 * entry per hour string from the factory. The incoming map is changed in place, and the same pair
 * is returned.
 */
package norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers

import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import java.util.EnumMap
import novi.bluebrown.library.account.models.limits.Options

internal class AddTimeOptionsLambda(
    private val tempHoursValue: EnumMap<GamblingDataFactory.DaysSysname, HashMap<CalendarIntention, String>>,
    private val dateSysname: GamblingDataFactory.DaysSysname,
    private val tempMinutesValue: EnumMap<GamblingDataFactory.DaysSysname, HashMap<CalendarIntention, String>>,
    private val availableHoursAndAccountDateSelected: EnumMap<GamblingDataFactory.DaysSysname, List<GamblingDataFactory.SelectedTimeUserOption>>,
    private val limitsTimeSlot: Options?,
    private val factory: BaseDetailsAccountsDataFactory,
    private val isTimeSlotValid: (Int) -> Triple<Boolean, Boolean, Boolean>,
) : (Pair<HashMap<CalendarIntention, List<TimePeriodPickerModel>>, CalendarIntention>) -> Pair<HashMap<CalendarIntention, List<TimePeriodPickerModel>>, CalendarIntention> {

    override fun invoke(it: Pair<HashMap<CalendarIntention, List<TimePeriodPickerModel>>, CalendarIntention>): Pair<HashMap<CalendarIntention, List<TimePeriodPickerModel>>, CalendarIntention> {
        val userSelectedTempHours = tempHoursValue[dateSysname]

        val userSelectedTempMinutes = tempMinutesValue[dateSysname]

        // For FROM the hour comes from the raw caption, and for TO it comes from
        // captionWithConvertCheck. Either way the hour is the text before the first colon, so a
        // caption of "09:30" gives "09".
        val hourValue = userSelectedTempHours?.get(it.second)
            ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { free -> free.fromOrTo == it.second }?.time
            ?: if (it.second == CalendarIntention.FROM) {
                limitsTimeSlot?.caption?.split(":")?.get(0)
            } else {
                limitsTimeSlot?.captionWithConvertCheck()?.split(":")?.get(0)
            }

        // If no source yields an hour, the hour becomes an empty string. The minute is left
        // nullable.
        val valuePriorityTime = hourValue ?: ""

        // Unlike the hour, the minute fallback reads the raw caption for both sides. It takes the
        // part after the colon.
        val minuteValue = userSelectedTempMinutes?.get(it.second)
            ?: availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { free -> free.fromOrTo == it.second }?.minutes
            ?: limitsTimeSlot?.caption?.split(":")?.get(1)

        // Only the list for the current intention is replaced. The other intention's list in the
        // same map stays as it was.
        it.first[it.second] = factory.listOfTime.map { time ->
            factory.addTimePeriodModel(isTimeSlotValid, valuePriorityTime, minuteValue)(time)
        }

        return it
    }
}
