package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.InitializeLookBackPeriod
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.RemoveAccount
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.SingleWager
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.SuspendAccount
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.InnerFlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Clear
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Hours
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Minutes
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.OkButton
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.managers.CalendarIntention.FROM
import norbevel.novi.sportsbook.utils.extensions.toDoubleOrNullCustom
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.limits.DetailedLimitValueRequest
import novi.bluebrown.library.account.models.limits.SingleChangeLimit

class GamblingDataFactory {


    enum class DaysSysname {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday,

        /**
         * Not a weekday. It shares the day-keyed maps and so is not sent in the weekly
         * availability request.
         */
        AccountClosureDay

    }

    private var cashedData: AccountDetailsModel? = null
    private val cashedChangedUserAccountManagement = EnumMap<HashmapSysnames, AccountManagementFields>(HashmapSysnames::class.java)

    private val limitsPassword = EnumMap<HashmapSysnames, LimitsPassWordMap>(HashmapSysnames::class.java)
    internal val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)
    internal val availableHoursAndAccountDateSelected = EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>>(DaysSysname::class.java)
    internal var tempHoursValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)
    internal var tempMinutesValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)

    enum class RadioButtonSysname {
        Yes,
        No,
        Time
    }

    /**
     * Returns a callback that handles one time-picker event per call. Hours and Minutes only stage
     * a value; OkButton commits it; Clear drops what was staged.
     */
    fun cashUserInputDate(): (SelectedTimeUserOptionUIToFactoryModel) -> Unit {

        return { reply ->

            val temMA = availableHoursAndAccountDateSelected[reply.dateSysname]

            // This local name hides the property. When the day has no staged map, a fresh map is
            // used and is only kept if the Hours or Minutes branch stores it.
            val tempMinutesValue = tempMinutesValue[reply.dateSysname] ?: HashMap()

            val tempHoursValue = tempHoursValue[reply.dateSysname] ?: HashMap()

            when (reply.timePicker) {

                null -> {}

                OkButton -> {
                    val fromOrTo = reply.fromOrTo ?: FROM

                    // Only confirm when the user picked an hour or a minute for this side of the range
                    if (tempHoursValue[fromOrTo] != null || tempMinutesValue[fromOrTo] != null) {
                        // If the day already has confirmed entries, any hour or minute that was
                        // not picked is taken from the entry for the same side. That entry is then
                        // removed, so the new one replaces it instead of adding a second.
                        if (!temMA.isNullOrEmpty()) {

                            val currentlyAttached = temMA.firstOrNull { it.fromOrTo == reply.fromOrTo }

                            if (tempHoursValue[fromOrTo] == null) {
                                tempHoursValue[fromOrTo] = currentlyAttached?.time ?: ""
                            }

                            if (tempMinutesValue[fromOrTo] == null) {
                                tempMinutesValue[fromOrTo] = currentlyAttached?.minutes ?: getTheCorrectMinutes(temMA, tempHoursValue, tempMinutesValue, reply.fromOrTo)
                            }

                            if (currentlyAttached != null) {
                                temMA.remove(currentlyAttached)
                            }

                        }

                        val hours = tempHoursValue[reply.fromOrTo] ?: fetchDefaultTimeSelected(reply.dateSysname, Hours, fromOrTo)
                        val min = tempMinutesValue[reply.fromOrTo] ?: fetchDefaultTimeSelected(reply.dateSysname, Minutes, fromOrTo)

                        val cashed = SelectedTimeUserOption(hours, min, fromOrTo)

                        // Appends to the day's list, or starts the list when it is missing or
                        // empty.
                        if (!temMA.isNullOrEmpty()) {
                            temMA.add(cashed)
                        } else {
                            availableHoursAndAccountDateSelected[reply.dateSysname] = mutableListOf(cashed)
                        }

                        // Confirming any time sets the day's radio button to Time.
                        availableHoursSelectedButton[reply.dateSysname] = RadioButtonSysname.Time
                        // Staged values are dropped for the whole day, both sides, once a time is
                        // committed.
                        this.tempHoursValue.remove(reply.dateSysname)
                        this.tempMinutesValue.remove(reply.dateSysname)

                    }
                }

                Hours -> {
                    val fromOrTo = reply.fromOrTo ?: FROM
                    tempHoursValue[fromOrTo] = reply.value ?: ""

                    // The map is stored only the first time. Later events write into that same
                    // stored instance through the local reference.
                    if (this.tempHoursValue[reply.dateSysname] == null) {
                        this.tempHoursValue[reply.dateSysname] = tempHoursValue
                    }
                }

                Minutes -> {
                    val fromOrTo = reply.fromOrTo ?: FROM

                    tempMinutesValue[fromOrTo] = reply.value ?: ""

                    if (this.tempMinutesValue[reply.dateSysname] == null) {
                        this.tempMinutesValue[reply.dateSysname] = tempMinutesValue
                    }

                }

                // Confirmed entries are kept; only values not yet confirmed are discarded.
                Clear -> {
                    this.tempHoursValue.remove(reply.dateSysname)
                    this.tempMinutesValue.remove(reply.dateSysname)
                }
            }
        }

    }

    /**
     * Builds the request for one limit flow. A period counts only when it is activated. The typed
     * value is used when "other" is selected, otherwise the spinner value. Text that does not
     * parse gives null.
     */
    fun fetchAvailabilityLimits(mapKey: HashmapSysnames): SingleChangeLimit {

        var dailyValue: Double? = null
        var weeklyValue: Double? = null
        var monthlyValue: Double? = null
        var availabilityPeriod: DetailedLimitValueRequest? = null
        var swagerLimitValue: Double? = null

        // A key with no period sysnames leaves all three period limits null.
        val tripleSysname = findTheCorrectDailyWeeklyMonthlySysnames(mapKey) ?: Triple(null, null, null)

        val dailySysname = tripleSysname.first
        val weeklySysname = tripleSysname.second
        val monthlySysname = tripleSysname.third

        val daily = findLimitsFromTheJsonAndCash(dailySysname)
        val weekly = findLimitsFromTheJsonAndCash(weeklySysname)
        val monthly = findLimitsFromTheJsonAndCash(monthlySysname)

        dailyValue = if (daily != null && daily.isActivated == true) {
            if (daily.isOtherSelected == true) daily.value?.toDoubleOrNullCustom()
            else daily.spinnerValue?.value?.toDoubleOrNullCustom()
        } else null

        weeklyValue = if (weekly != null && weekly.isActivated == true) {
            if (weekly.isOtherSelected == true) weekly.value?.toDoubleOrNullCustom()
            else weekly.spinnerValue?.value?.toDoubleOrNullCustom()
        } else null

        monthlyValue = if (monthly != null && monthly.isActivated == true) {
            if (monthly.isOtherSelected == true) monthly.value?.toDoubleOrNullCustom()
            else monthly.spinnerValue?.value?.toDoubleOrNullCustom()
        } else null

        if (mapKey == SingleWager) {

            var singleWagerData = findLimitFromTheJsonAndCashForSingleWager()

            // An activated single-wager limit uses its default value. Failing that, it uses the
            // current none-limit from the cached account data.
            swagerLimitValue = if (singleWagerData != null && singleWagerData.isActivated == true) singleWagerData.defaultValue?.toDoubleOrNullCustom()
                ?: cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value?.toDouble()
            else null
        }

        if (mapKey == AvailablePeriod) {

            // Lists one entry per weekday, Monday to Sunday. AccountClosureDay is not included.
            availabilityPeriod = DetailedLimitValueRequest(
                dailyLimits = listOf(
                    createDailyRequestLimit(DaysSysname.Monday),
                    createDailyRequestLimit(DaysSysname.Tuesday),
                    createDailyRequestLimit(DaysSysname.Wednesday),
                    createDailyRequestLimit(DaysSysname.Thursday),
                    createDailyRequestLimit(DaysSysname.Friday),
                    createDailyRequestLimit(DaysSysname.Saturday),
                    createDailyRequestLimit(DaysSysname.Sunday)
                )
            )

        }

        return SingleChangeLimit(
            dailyLimit = dailyValue,
            weeklyLimit = weeklyValue,
            monthlyLimit = monthlyValue,
            detailedLimitRequest = availabilityPeriod,
            singleTransaction = swagerLimitValue
        )

    }

    /**
     * Passes only when a non-empty password is stored. A null key always fails.
     */
    fun validatePassword(mapKey: HashmapSysnames?): Boolean {

        var validation = false

        when (mapKey) {
            null -> {}

            // These account-management keys read their password from the changed-account map and
            // record no error.
            SuspendAccount,
            RemoveAccount,
            InitializeLookBackPeriod -> {
                val toBeValidated = cashedChangedUserAccountManagement[mapKey]
                validation = toBeValidated?.passwordValue != null && toBeValidated.passwordValue.length > 0
            }

            else -> {
                validation = limitsPassword[mapKey]?.passwordValue != null && limitsPassword[mapKey]?.passwordValue!!.length > 0
                // On failure, the limit's entry gets the password error message. If no entry
                // exists yet, one is created with an empty password.
                if (!validation) {
                    limitsPassword[mapKey] = limitsPassword[mapKey]?.copy(
                        errorMessage = R.string.deposit_limit_fail_password
                    ) ?: LimitsPassWordMap(
                        passwordValue = "",
                        errorMessage = R.string.deposit_limit_fail_password
                    )
                }
            }
        }
        return validation
    }

    /**
     * Returns true only when the daily, weekly and monthly limits all exist and each passes. A
     * missing one counts as a failure.
     */
    fun extraLimitsValidation(flow: HashmapSysnames): Boolean {

        val dailySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Daily))
        val weeklySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Weekly))
        val monthlySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Monthly))

        val daily = findLimitsFromTheJsonAndCash(dailySysname)
        val weekly = findLimitsFromTheJsonAndCash(weeklySysname)
        val monthly = findLimitsFromTheJsonAndCash(monthlySysname)


        var validateDaily: Boolean? = null

        var validateWeekly: Boolean? = null


        var validateMonthly: Boolean? = null


        if (daily != null) validateDaily = validateIfItShould(daily, dailySysname)

        if (weekly != null) validateWeekly = validateIfItShould(weekly, weeklySysname)

        if (monthly != null) validateMonthly = validateIfItShould(monthly, monthlySysname)

        return validateDaily == true && validateWeekly == true && validateMonthly == true

    }

}
