package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.limits.DayLimitsModelRequest
import novi.bluebrown.library.account.models.limits.LimitTimeSlotsRequest
import novi.bluebrown.library.account.models.limits.LimitTimeSlotsResponse
import novi.bluebrown.library.account.models.limits.SingleLimit

class GamblingDataFactory {
    private var cashedData: AccountDetailsModel? = null
    private val cashedChangedUserLimits =
        EnumMap<HashmapSysnames, LimitValidationFields>(HashmapSysnames::class.java)
    internal val availableHoursSelectedButton =
        EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)
    internal val availableHoursAndAccountDateSelected =
        EnumMap<DaysSysname, List<SelectedTimeUserOption>>(DaysSysname::class.java)
    private val singleWagerMap = EnumMap<HashmapSysnames, SingleWagerLimit>(HashmapSysnames::class.java)

    enum class RadioButtonSysname {
        Yes,
        No,
        Time,
    }

    enum class DaysSysname {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday,
        AccountClosureDay,
    }

    /**
     * Builds one day's request. A slot list is built only when the user picked Time or the stored
     * data already has slots for that day; otherwise hourSlots is null.
     */
    private fun createDailyRequestLimit(dateSysname: DaysSysname): DayLimitsModelRequest {
        val listOfLimits = if (availableHoursSelectedButton[dateSysname] == RadioButtonSysname.Time
            || isTimeSelectedFromJson.invoke(dateSysname)
        ) {
            // Each half is hours then minutes, taken first from the user's pick, then from the
            // stored data, then "00". For example "09" and "30" give "0930", which is sent as 930.
            val from = StringBuilder().apply {
                append(
                    availableHoursAndAccountDateSelected[dateSysname]?.find {
                        it.fromOrTo == CalendarIntention.FROM
                    }?.time
                        ?: getDateFromJson(
                            dateSysname,
                            CalendarIntention.FROM,
                            TimePicker.Hours
                        ) ?: "00"
                )
                append(
                    availableHoursAndAccountDateSelected[dateSysname]?.find {
                        it.fromOrTo == CalendarIntention.FROM
                    }?.minutes
                        ?: getDateFromJson(
                            dateSysname,
                            CalendarIntention.FROM,
                            TimePicker.Minutes
                        ) ?: "00"
                )
            }.toString()

            val to = StringBuilder().apply {
                append(
                    availableHoursAndAccountDateSelected[dateSysname]?.find {
                        it.fromOrTo == CalendarIntention.TO
                    }?.time
                        ?: getDateFromJson(
                            dateSysname,
                            CalendarIntention.TO,
                            TimePicker.Hours
                        )
                )
                // An empty minutes pick falls back here, unlike the other picks, where only null
                // does.
                append(
                    availableHoursAndAccountDateSelected[dateSysname]?.find {
                        it.fromOrTo == CalendarIntention.TO
                    }?.minutes?.takeIf { it.isNotEmpty() }
                        ?: getDateFromJson(
                            dateSysname,
                            CalendarIntention.TO,
                            TimePicker.Minutes
                        ) ?: "00"
                )
            }.toString()
                .let {
                    // the end of the day is sent as midnight
                    if (it.toIntOrZero() == 2400) "0000"
                    else it
                }
            // "from" can only be empty when the picked pieces are empty strings, since null falls
            // back to "00". A missing end is sent as 0.
            if (from.isEmpty() && to.isEmpty())
                null
            else if (from.isEmpty())
                listOf(LimitTimeSlotsRequest(from = 0, to = to.toIntOrZero()))
            else if (to.isEmpty())
                listOf(LimitTimeSlotsRequest(from = from.toIntOrZero(), to = 0))
            else
                listOf(LimitTimeSlotsRequest(from = from.toIntOrZero(), to = to.toIntOrZero()))
        } else
            null

        // Picking No means the day is locked all day. With no pick, the stored all-day lock
        // decides.
        return DayLimitsModelRequest(
            isAllDay = availableHoursSelectedButton[dateSysname]?.let { it == RadioButtonSysname.No }
                ?: isTimelockedFromJson(dateSysname),
            hourSlots = if (
                availableHoursSelectedButton[dateSysname]?.let { it != RadioButtonSysname.Yes }
                    ?: isTimelockedFromJson(dateSysname)
                && listOfLimits != null
            ) listOfLimits
            else null,
            sysname = dateSysname.name,
        )
    }

    /**
     * Returns null when no sysname is given.
     */
    private fun findLimitsFromTheJsonAndCash(
        sysname: HashmapSysnames?
    ): LimitValidationFields? {
        if (sysname == null) return null
        val fetchedProperLimitsData = fetchProperDataFromJsonBasedOnSysname(sysname)
        return createSingleLimitFromJson(fetchedProperLimitsData, sysname)
    }

    /**
     * Stake sysnames read the stored turnover limits. Any other sysname, including SingleWager,
     * has no entry here and gives null.
     */
    private fun fetchProperDataFromJsonBasedOnSysname(sysname: HashmapSysnames): SingleLimit? =
        when (sysname) {
            HashmapSysnames.DepositLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.dailyLimit
            HashmapSysnames.DepositLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.weeklyLimit
            HashmapSysnames.DepositLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.monthlyLimit
            HashmapSysnames.LossLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.dailyLimit
            HashmapSysnames.LossLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.weeklyLimit
            HashmapSysnames.LossLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.monthlyLimit
            HashmapSysnames.StakeLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.dailyLimit
            HashmapSysnames.StakeLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.weeklyLimit
            HashmapSysnames.StakeLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.monthlyLimit
            else -> null
        }

    /**
     * Each field prefers the user's edit in singleWagerMap and falls back to the stored noneLimit
     * separately. A user value is trimmed. The limit counts as active whenever a stored current
     * limit exists.
     */
    private fun findLimitFromTheJsonAndCashForSingleWager(
    ): SingleWagerLimit = singleWagerMap[HashmapSysnames.SingleWager]?.let {
        SingleWagerLimit(
            isActivated = it.isActivated
                ?: (cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit != null),
            defaultValue = it.defaultValue?.trim()
                ?: cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value?.toString(),
            null,
        )
    } ?: SingleWagerLimit(
        isActivated = cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit != null,
        defaultValue = cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value?.toString(),
        null,
    )

    /**
     * Each field prefers the user's changed entry for this sysname over the stored limit. "Other"
     * is chosen when the current limit is not among the offered options. With null options,
     * contains gives null, so it is not "other".
     */
    private fun createSingleLimitFromJson(
        limit: SingleLimit?,
        sysname: HashmapSysnames
    ): LimitValidationFields =
        LimitValidationFields(
            isActivated = cashedChangedUserLimits[sysname]?.isActivated
                ?: (limit?.currentLimit != null),
            isOtherSelected = cashedChangedUserLimits[sysname]?.isOtherSelected
                ?: if (limit != null) limit.options?.contains(limit.currentLimit) == false
                else false,
            spinnerValue =
            if (cashedChangedUserLimits[sysname]?.isOtherSelected
                    ?: if (limit != null) limit.options?.contains(limit.currentLimit) == false
                    else false
            ) setSpinnerLimitOther()
            else cashedChangedUserLimits[sysname]?.spinnerValue
                ?: createSpinnerLimit(limit?.currentLimit),
            value = if (cashedChangedUserLimits[sysname]?.isOtherSelected
                    ?: if (limit != null) limit.options?.contains(limit.currentLimit) == false
                    else false
            )
                cashedChangedUserLimits[sysname]?.value ?: limit?.currentLimit?.value?.toString()
            else null,
            null,
        )

    /**
     * Monday reads the indefinite time locks, and the other weekdays match dailyTimeLocks by
     * lowercase sysname, so these strings must match the stored ones. "all" is true on an empty
     * match, so a day absent from a non-null list counts as having slots. A null cashedData gives
     * false for every day.
     */
    private val isTimeSelectedFromJson: (DaysSysname) -> Boolean = { daySysname ->
        when (daySysname) {
            DaysSysname.Monday -> cashedData?.limitsWrapperModel?.indefinitelyTimeLocks?.filterIsInstance<LimitTimeSlotsResponse>()
                ?.isNotEmpty() == true
            DaysSysname.Tuesday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "tuesday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            DaysSysname.Wednesday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "wednesday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            DaysSysname.Thursday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "thursday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            DaysSysname.Friday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "friday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            DaysSysname.Saturday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "saturday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            DaysSysname.Sunday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "sunday" }
                ?.all { !it.frozenLimits?.timeSlots.isNullOrEmpty() } == true
            // The closure day counts as time-selected whenever a closure date is stored.
            DaysSysname.AccountClosureDay -> (cashedData?.limitsWrapperModel?.accountClosure?.localDateTime?.valueLt?.toString() != null)
        }
    }
    private val isTimelockedFromJson: (DaysSysname) -> Boolean = { daySysname ->
        when (daySysname) {
            // With && binding tighter than ||, a slot from 0 to 0, or any slot ending at 2400,
            // marks Monday as locked all day.
            DaysSysname.Monday -> cashedData?.limitsWrapperModel?.indefinitelyTimeLocks?.filterIsInstance<LimitTimeSlotsResponse>()
                ?.any { it.from == 0 && it.to == 0 || it.to == 2400 } == true
            DaysSysname.Tuesday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "tuesday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.Wednesday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "wednesday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.Thursday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "thursday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.Friday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "friday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.Saturday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "saturday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.Sunday -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "sunday" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
            DaysSysname.AccountClosureDay -> cashedData?.limitsWrapperModel?.dailyTimeLocks?.filter { it.sysname == "accountClosureDay" }
                ?.any { it.frozenLimits?.allDayLock == true } == true
        }
    }

}
