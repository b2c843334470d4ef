package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodDateModel
import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.limits.DayLimitsModel
import novi.bluebrown.library.account.models.limits.DetailedLimitValue
import novi.bluebrown.library.account.models.limits.Options

internal class GamblingDataFactory {

    private var cashedData: AccountDetailsModel? = null
    private val cashedChangedUserLimits =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitValidationFields?>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )
    private val limitsPassword =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitsPassWordMap?>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )

    /**
     * Reads the stored limit, not the user's edits. With no cached data or no selected item,
     * toString() on null returns the text "null", not an empty string.
     */
    private fun fetchDefaultTimeSelected(dateSysname: DaysSysname, timePicker: DetailsAccountDataFactory.TimePicker, fromOrTo: CalendarIntention): String {
        val limits = cashedData?.limitsWrapperModel
        val consolidatedLimit: DetailedLimitValue? =
            limits?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue
        val availabilityPeriod= createAvailableLimitDateList.invoke(consolidatedLimit)
        val timeModel= availabilityPeriod[dateSysname]?.timeListOptions
        val hoursList = timeModel?.get(fromOrTo)
        val item=hoursList?.firstOrNull { it.isTimeSelected==true }
        return when(timePicker)
        {
        DetailsAccountDataFactory.TimePicker.Hours -> item?.time
        else -> item?.minutes
        }.toString()

    }
    enum class DaysSysname {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday,
        AccountClosureDay
    }

    enum class RadioButtonSysname {
        Yes, No, Time
    }

    /**
     * EnumMap keeps keys in declaration order and rejects null keys.
     */
    internal val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)
    internal val availableHoursAndAccountDateSelected= EnumMap<DaysSysname, List<SelectedTimeUserOption>>(DaysSysname::class.java)

    /*
    Hours selected pair:
    DaysSysname
        * Example: GamblingDataFactory.DaysSysname.Monday
    Hashmao<CalendarIntention,String>
        *CalendarIntention
           Example: CalendarIntention.FROM
        *TimeSelected e.x: "19"
     */

    internal var tempHoursValue= EnumMap<DaysSysname, HashMap<CalendarIntention,String?>>(DaysSysname::class.java)
    internal var tempMinutesValue= EnumMap<DaysSysname,HashMap<CalendarIntention,String?>>(DaysSysname::class.java)
    /**
     * Holds 25 hour labels, "00" through "24". Each is passed to toInt() to pick the availability
     * icon, so entries must stay numeric.
     */
    private val listOfTime= listOf(
        "00",
        "01",
        "02",
        "03",
        "04",
        "05",
        "06",
        "07",
        "08",
        "09",
        "10",
        "11",
        "12",
        "13",
        "14",
        "15",
        "16",
        "17",
        "18",
        "19",
        "20",
        "21",
        "22",
        "23",
        "24"
    )

    /**
     * Builds the default picker state for every day, AccountClosureDay included. A null argument,
     * or a day with no limit, leaves hours at "00", minutes at the first entry of minutesList and
     * the selected label at "--". Captions are read as "HH:MM": "09:30" gives hour "09" and
     * minutes "30".
     */
    private val createAvailableLimitDateList: (DetailedLimitValue?) ->EnumMap<DaysSysname, AvailabilityPeriodDateModel> = { detailedLimitValue: DetailedLimitValue? ->
        val defaultValueAvailabilityList = EnumMap<DaysSysname, AvailabilityPeriodDateModel>(DaysSysname::class.java)

        for (day in DaysSysname.values()) {
            /*Select data from json:*/
            var selectedStartingTime: String? = null
            var selectedEndingTime: String? = null
            val listOfTimePeriodToAdd = when (day) {
                DaysSysname.Monday -> {
                    detailedLimitValue?.monday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Tuesday -> {
                    detailedLimitValue?.tuesday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Wednesday -> {
                    detailedLimitValue?.wednesday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Thursday -> {
                    detailedLimitValue?.thursday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Friday -> {
                    detailedLimitValue?.friday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Saturday -> {
                    detailedLimitValue?.saturday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                DaysSysname.Sunday -> {
                    detailedLimitValue?.sunday?.apply {
                        selectedStartingTime = startTimePeriod
                        selectedEndingTime = endTimePeriod
                    }
                }

                // AccountClosureDay never reads a limit, so it always keeps the defaults set
                // below.
                DaysSysname.AccountClosureDay -> null
            }?.limitTimePeriod

            // The fallback minutes come only from the first period. A non-null period list must
            // hold at least one entry, since get(0) throws on an empty one.
            var hoursFrom = addTimePeriodModel(
                showTimeAvailabilityIcon,
                selectedStartingTime ?: "--",
                listOfTimePeriodToAdd?.get(0)?.startTime?.caption?.split(":")?.get(1)
            ).invoke(listOfTime[0])

            var minutesFrom = TimePeriodPickerModel(
                minutesTime = TimePeriodPickerModel.minutesList.first(),
                showTimeAvailabilityIcon = showTimeAvailabilityIcon.invoke(0)
            )

            var hoursTo = addTimePeriodModel(
                showTimeAvailabilityIcon,
                selectedEndingTime ?: "--",
                listOfTimePeriodToAdd?.get(0)?.endTime?.caption?.split(":")?.get(1)
            ).invoke(listOfTime[0])

            var minutesTo = TimePeriodPickerModel(
                minutesTime = TimePeriodPickerModel.minutesList.first(),
                showTimeAvailabilityIcon = showTimeAvailabilityIcon.invoke(0)
            )

            //Now set properly times
            listOfTimePeriodToAdd?.forEachIndexed { _, limitTimePeriod ->
                listOfTime.forEach {
                    // Periods are walked in order and each match overwrites the previous one, so
                    // the last period whose hour matches decides the values. A caption without ":"
                    // makes [1] throw.
                    if (it == limitTimePeriod.startTime.caption.split(":")[0]) {
                        hoursFrom = addTimePeriodModel(
                            showTimeAvailabilityIcon,
                            selectedStartingTime ?: "--",
                            limitTimePeriod.startTime.caption.split(":")[1]
                        ).invoke(it)
                        minutesFrom = TimePeriodPickerModel(
                            minutesTime = limitTimePeriod.startTime.caption.split(":")[1],
                            showTimeAvailabilityIcon = showTimeAvailabilityIcon.invoke(0)
                        )
                    }
                    if (it == limitTimePeriod.endTime.caption.split(":")[0]) {
                        hoursTo =
                            addTimePeriodModel(
                                showTimeAvailabilityIcon,
                                selectedEndingTime ?: "--",
                                limitTimePeriod.endTime.caption.split(
                                    ":"
                                )[1]
                            ).invoke(it)
                        minutesTo = TimePeriodPickerModel(
                            minutesTime = limitTimePeriod.endTime.caption.split(":")[1],
                            showTimeAvailabilityIcon = showTimeAvailabilityIcon.invoke(
                                0
                            )
                        )
                    }
                }
            }

            // Each intention gets a one-element list, unlike addTimeOptions, which fills in all 25
            // hours.
            val availabilityModel = AvailabilityPeriodDateModel(
                timeListOptions = hashMapOf(
                    Pair(CalendarIntention.FROM, listOf(hoursFrom)),
                    Pair(CalendarIntention.TO, listOf(hoursTo))
                ),
                timeFrom = hoursFrom.time,
                timeTo = hoursTo.time,
                minutesListOptions = hashMapOf(
                    Pair(CalendarIntention.FROM, minutesFrom),
                    Pair(CalendarIntention.TO, minutesTo)
                )
            )

            defaultValueAvailabilityList[day] = availabilityModel
        }
        defaultValueAvailabilityList
    }


    /**
     * Fills the caller's map for one intention with one entry per hour and returns the same pair,
     * so the map is changed in place. The selected hour is taken from tempHoursValue first, then
     * from availableHoursAndAccountDateSelected, then from the limit caption. If none is found it
     * becomes "".
     */
    private fun addTimeOptions(availabilityIcon: (Int) -> Triple<Boolean, Boolean, Boolean>, dateSysname: DaysSysname, limitsTimeSlot: Options?) = {
        availabilityPeriodPickerOptionsModel: Pair<HashMap<CalendarIntention, List<TimePeriodPickerModel>>, CalendarIntention> ->
        val hoursSelected=tempHoursValue[dateSysname]
        val minutesSelected=tempMinutesValue[dateSysname]

        //First before we access data from view model we need to access our "temporary data" first
        val hoursCachedValue=hoursSelected?.get(availabilityPeriodPickerOptionsModel.second)
        val priorityHourValue= if(hoursCachedValue!=null)
            hoursCachedValue
        else
        {
            val availableHoursAndAccountDateSelected=availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo==availabilityPeriodPickerOptionsModel.second }
            //Second we take data from view model
            if(availableHoursAndAccountDateSelected!=null)
                availableHoursAndAccountDateSelected.time
            else{
                //Default value
                if(availabilityPeriodPickerOptionsModel.second== CalendarIntention.FROM)
                    // FROM reads caption while TO reads captionWithConvertCheck(), matching the
                    // comparison in compareAvailabilityLimits. Changing one side alone makes an
                    // untouched day look edited.
                    limitsTimeSlot?.caption?.split(":")?.get(0)
                else
                    limitsTimeSlot?.captionWithConvertCheck()?.split(":")?.get(0)
            }
        }

        val minuteCachedValue= minutesSelected?.get(availabilityPeriodPickerOptionsModel.second)
        val priorityHourMinutesValue= if(minuteCachedValue!=null)
            minuteCachedValue
        else{
            val availableHoursAndAccountDateSelected=availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo==availabilityPeriodPickerOptionsModel.second }
            //Second we take data from view model
            if(availableHoursAndAccountDateSelected!=null)
                // Minutes fall back to caption for both intentions, so the TO minutes don't go
                // through captionWithConvertCheck().
                availableHoursAndAccountDateSelected.minutes
            else
                limitsTimeSlot?.caption?.split(":")?.get(1)
        }



        availabilityPeriodPickerOptionsModel.first[availabilityPeriodPickerOptionsModel.second] = buildList {
            for (loopHour in listOfTime) {
                add(addTimePeriodModel(availabilityIcon, priorityHourValue ?: "", priorityHourMinutesValue).invoke(loopHour))
            }
        }
        availabilityPeriodPickerOptionsModel
    }

    // Builds a picker entry for a given hour, using the preselected time and minutes
    private fun addTimePeriodModel(
        availabilityIcon: (Int) -> Triple<Boolean, Boolean, Boolean>,
        valuePriorityTime: String,
        minutes: String?
    ): (String) -> TimePeriodPickerModel = { hour: String ->
        val availabilityIconBool = availabilityIcon.invoke(hour.toInt())
        TimePeriodPickerModel(hour, minutes ?: TimePeriodPickerModel.minutesList.first(), false, availabilityIconBool, valuePriorityTime)
    }

    /**
     * Returns true at the first difference from the stored limit, checking radio buttons before
     * times. EnumMap iterates in declaration order, Monday first.
     */
    private fun compareAvailabilityLimits():Boolean{
        val limits = cashedData?.limitsWrapperModel
        val consolidatedLimit: DetailedLimitValue? =
            limits?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue


        fun getDefaultValueWithDaySysname(daysSysname: DaysSysname): Pair<DayLimitsModel?, DaysSysname>? = when (daysSysname) {
            DaysSysname.Monday -> Pair(consolidatedLimit?.monday, daysSysname)
            DaysSysname.Tuesday -> Pair(consolidatedLimit?.tuesday, daysSysname)
            DaysSysname.Wednesday -> Pair(consolidatedLimit?.wednesday, daysSysname)
            DaysSysname.Thursday -> Pair(consolidatedLimit?.thursday, daysSysname)
            DaysSysname.Friday -> Pair(consolidatedLimit?.friday, daysSysname)
            DaysSysname.Saturday -> Pair(consolidatedLimit?.saturday, daysSysname)
            DaysSysname.Sunday -> Pair(consolidatedLimit?.sunday, daysSysname)
            // With no default, the lookup for AccountClosureDay yields null. Any radio button
            // stored for that day differs from null, so it always counts as a change.
            DaysSysname.AccountClosureDay -> null
        }
        //First check for changes in radio button
        availableHoursSelectedButton.forEach { (daysSysname, radioButtonSysname) ->
            val jsonData=getDefaultValueWithDaySysname(daysSysname)?.let { createRadioButtonList(true).invoke(it) }
            val radioButton= jsonData?.firstOrNull { it.third }?.first
            if(radioButton!=radioButtonSysname)
                return true
        }
        //Then for changes in time
        availableHoursAndAccountDateSelected.forEach { (daysSysname, timeSelected) ->
            val endTime= getDefaultValueWithDaySysname(daysSysname)?.first?.limitTimePeriod?.firstOrNull()?.endTime?.captionWithConvertCheck()?.split(":")
            // Only the first period of a day is compared. Extra periods never count as a change.
            val startTime= getDefaultValueWithDaySysname(daysSysname)?.first?.limitTimePeriod?.firstOrNull()?.startTime?.caption?.split(":")
            val areDifferent= timeSelected.firstOrNull {
                if(it.fromOrTo== CalendarIntention.FROM)
                    !(it.time==startTime?.get(0) && it.minutes==startTime?.get(1))
                else
                    !(it.time==endTime?.get(0) && it.minutes==endTime?.get(1))
            }
            if(areDifferent!=null)
                return true
        }
            return false
    }

    /**
     * The button is enabled when at least one of the daily, weekly or monthly entries asks for it.
     * A missing entry counts as false.
     */
    private fun setSaveButtonState(
        data: DetailsAccountDataFactory.HashmapSysnames,
        dailyTypeSysname: DetailsAccountDataFactory.HashmapSysnames,
        weeklyTypeSysname: DetailsAccountDataFactory.HashmapSysnames,
        montlyTypeSysname: DetailsAccountDataFactory.HashmapSysnames
    ) {
        //Check every changed limits if its ok then make button enabled
        val buttonActive = (cashedChangedUserLimits[dailyTypeSysname]?.shouldHaveActivateSaveButton == true
                || cashedChangedUserLimits[weeklyTypeSysname]?.shouldHaveActivateSaveButton == true
                || cashedChangedUserLimits[montlyTypeSysname]?.shouldHaveActivateSaveButton == true)
        //Set button state
        limitsPassword[data]?.copy(
            buttonState = if (buttonActive)
                DetailsAccountDataFactory.ButtonState.STATE_ENABLED
            else
                DetailsAccountDataFactory.ButtonState.STATE_DISABLED
        ).let {
            // With no entry for data, copy is skipped and null is written back under that key.
            limitsPassword[data] = it
        }

    }

    /**
     * With no cached entry, copy is skipped and the key keeps its null value.
     */
    private fun compareClassicLimits(data: DetailsAccountDataFactory.HashmapSysnames) {
        val hasChangedLimit = compareMapWithJson(cashedChangedUserLimits[data], fetchProperDataFromJsonBasedOnSysname(data))
        cashedChangedUserLimits[data] = cashedChangedUserLimits[data]?.copy(
            shouldHaveActivateSaveButton = hasChangedLimit
        )
    }

}
