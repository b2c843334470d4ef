package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodDateModel
import norbevel.novi.sportsbook.models.account_menu.GamblingAccountViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.CyResponsibleGamblingDataFactoryConformer
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.limits.DayLimitsModel
import novi.bluebrown.library.account.models.limits.LimitTimePeriodOptions
import novi.bluebrown.library.account.models.limits.Options

/**
 * Keeps the cached account details and the user's unsaved edits in EnumMaps keyed by sysname;
 * postData merges them into the view model through the conformer.
 */
class GamblingDataFactory {

    /**
     * Stays null until cashUseFullData runs.
     */
    private var cashedData: AccountDetailsModel? = null

    // data factory conformer
    private val dataFactoryConformer: CyResponsibleGamblingDataFactoryConformer

    // cashed data
    private val cashedChangedUserAccountManagement = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.AccountManagementFields>(DetailsAccountDataFactory.HashmapSysnames::class.java)
    private val cashedChangedUserLimits = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitValidationFields>(DetailsAccountDataFactory.HashmapSysnames::class.java)
    // Expand fields
    private val expandedViews = EnumMap<DetailsAccountDataFactory.ExpandCollapseViewSysname, Boolean>(DetailsAccountDataFactory.ExpandCollapseViewSysname::class.java)

    private val limitsPassword = EnumMap<DetailsAccountDataFactory.HashmapSysnames,
            DetailsAccountDataFactory.LimitsPassWordMap>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    private val otherSysname: String = ""
    // Availability hours fields
    internal val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)

    // Date time list
    internal val availableHoursAndAccountDateSelected = EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>>(DaysSysname::class.java)
    // Single wager
    private val singleWagerMap = EnumMap<DetailsAccountDataFactory.HashmapSysnames?, SingleWagerLimit>(DetailsAccountDataFactory.HashmapSysnames::class.java)
    // Response status message
    private val responseStatusMessage = EnumMap<DetailsAccountDataFactory.HashmapSysnames?, DetailsAccountDataFactory.ResponseCallMessages?>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    // Temp values
    internal var tempHoursValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)
    /**
     * Per day, the hour and minute strings the user picked, keyed by FROM or TO.
     */
    internal var tempMinutesValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)

    /**
     * Maps a limit key to its mandatory-field string resource; every other key, including null,
     * gives null.
     */
    private val mandatoryError: ((DetailsAccountDataFactory.HashmapSysnames?) -> Int?) = { key ->
        when (key) {
            DetailsAccountDataFactory.HashmapSysnames.AccountClosure -> R.string.limits_mandatory_account_closure
            DetailsAccountDataFactory.HashmapSysnames.AccountClosureDurationOptions -> R.string.account_details_select_option_field
            DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> R.string.limits_mandatory_deposit_limits_error
            DetailsAccountDataFactory.HashmapSysnames.LossLimits -> R.string.limits_mandatory_loss_limits_error
            DetailsAccountDataFactory.HashmapSysnames.StakeLimits -> R.string.limits_mandatory_stake_limits_error
            DetailsAccountDataFactory.HashmapSysnames.SingleWager -> R.string.single_wager_mandatory_field
            else -> null
        }
    }

    /**
     * AccountClosureDay sits next to the week days, so iterating all values covers more than a
     * week.
     */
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
        Yes,
        No,
        Time
    }

    fun singleWagerValidation(): Boolean {
        val limit = findLimitFromTheJsonAndCashForSingleWager()
        // Only an activated limit with a null or empty default fails; a null isActivated passes.
        // The error replaces any earlier one and keeps the entry's other fields through copy.
        return if (limit.isActivated == true && limit.defaultValue.isNullOrEmpty()) {
            singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager] = singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.copy(error = R.string.account_details_fill_field)
                    ?: SingleWagerLimit(error = R.string.account_details_fill_field)
            false
        } else
            true
    }

    fun mandatoryLimitsVerification(
        daily: DetailsAccountDataFactory.HashmapSysnames, weekly: DetailsAccountDataFactory.HashmapSysnames,
        monthly: DetailsAccountDataFactory.HashmapSysnames, limit: DetailsAccountDataFactory.HashmapSysnames?
    ): Boolean {
        val dailyLimitModel = findLimitsFromTheJsonAndCash(daily)
        val weeklyLimitModel = findLimitsFromTheJsonAndCash(weekly)
        val monthlyLimitModel = findLimitsFromTheJsonAndCash(monthly)
        // Passing needs at least one of daily, weekly or monthly to be activated. A limit not
        // found, or with a null flag, counts as inactive.
        val canPassVerification =
            dailyLimitModel?.isActivated == true || weeklyLimitModel?.isActivated == true || monthlyLimitModel?.isActivated == true

        if (canPassVerification.not()) {
            // The message is stored only for a non-null key. Keys outside mandatoryError's list
            // store a null message, and a new entry starts with an empty password.
            limit?.let {
                val errorMessage = mandatoryError(it)
                limitsPassword[it] = limitsPassword[it]?.copy(message = errorMessage)
                        ?: DetailsAccountDataFactory.LimitsPassWordMap("", errorMessage)
            }
        }
        return canPassVerification
    }

    /**
     * Picks the entry of the opposite side (a null calendar counts as TO, so FROM is searched) and
     * returns "30" only when that entry's time equals this side's hour and calendar isn't FROM.
     * For example, with TO hour "09" and a FROM entry at "09", the result is "30"; any FROM
     * request gets "00".
     */
    private val getTheCorrectMinutes: (
        model: MutableList<SelectedTimeUserOption>, hours: HashMap<CalendarIntention, String>,
        minutes: HashMap<CalendarIntention, String>, calendar: CalendarIntention?
    ) -> String = { model, hours, minutes, calendar ->
        val availablePeriodData =
            model.find { timeOptions -> timeOptions.fromOrTo == getOppositeCalendarValues(calendar ?: CalendarIntention.TO) }
        if ((availablePeriodData?.time == hours[calendar ?: CalendarIntention.TO] && calendar != CalendarIntention.FROM)) "30" else "00"
    }

    private fun getOppositeCalendarValues(calendar: CalendarIntention): CalendarIntention =
        if (calendar == CalendarIntention.FROM) CalendarIntention.TO else CalendarIntention.FROM

    init {
        this.dataFactoryConformer = CyResponsibleGamblingDataFactoryConformer()
    }

    fun cashUseFullData(data: AccountDetailsModel) {
        val limitsWrapperModel = data.limitsWrapperModel
        val accountManagement = data.accountManagementOptions
        // Only the account management options and the limits are kept
        cashedData = AccountDetailsModel(
            null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, accountManagement, limitsWrapperModel, null, null, null,
            null
        )
    }

    /**
     * Each call rebuilds all four sections from the cached data and the edit maps. Before
     * cashUseFullData, a null cashedData is passed through to the conformer.
     */
    fun postData(): GamblingAccountViewFactoryModel {
        return GamblingAccountViewFactoryModel(
            dataFactoryConformer.createAccountManageModelConformer(cashedData, cashedChangedUserAccountManagement, expandedViews),
            dataFactoryConformer.createLimitsAccountModelConformer(cashedData, limitsPassword, responseStatusMessage, expandedViews, cashedChangedUserLimits),
            dataFactoryConformer.createAvailabilityLimitsModelConformer(
                cashedData?.limitsWrapperModel, limitsPassword, expandedViews, responseStatusMessage,
                availableHoursSelectedButton, tempHoursValue, tempMinutesValue, availableHoursAndAccountDateSelected
            ),
            dataFactoryConformer.createSingleWagerModelConformer(cashedData?.limitsWrapperModel, singleWagerMap, expandedViews, responseStatusMessage, limitsPassword)
        )
    }

    /**
     * Expanded views are kept only as true entries. Collapsing removes the key, so absence means
     * collapsed, and flows with no view mapping change nothing.
     */
    fun updateCollapseViews(data: Pair<DetailsAccountDataFactory.FlowTriggered, Boolean>) {
        if (data.second) {
            fetchRightSysnameForCollapse(data.first)?.let { expandedViews[it] = true }
        } else {
            fetchRightSysnameForCollapse(data.first)?.let { expandedViews.remove(it) }
        }
    }

    /**
     * Whatever the pair's radio button is, the day is set to Time and the pair's first value is
     * returned.
     */
    fun updateAvailableHours(daySysname: DaysSysname): (Pair<DetailsAccountDataFactory.HashmapSysnames?, RadioButtonSysname?>) -> DetailsAccountDataFactory.HashmapSysnames? = {
        availableHoursSelectedButton[daySysname] = RadioButtonSysname.Time
        it.first
    }

    /**
     * StakeLimit maps to StakeLimits, and AvailableHours maps to AvailablePeriod; unlisted flows
     * give null.
     */
    fun fetchRightSysnameForPassword(flow: DetailsAccountDataFactory.FlowTriggered): DetailsAccountDataFactory.HashmapSysnames? =
        when (flow) {
            DetailsAccountDataFactory.FlowTriggered.TimeOut -> DetailsAccountDataFactory.HashmapSysnames.TimeOut
            DetailsAccountDataFactory.FlowTriggered.SelfExclusion -> DetailsAccountDataFactory.HashmapSysnames.SelfExclusion
            DetailsAccountDataFactory.FlowTriggered.AccountClosure -> DetailsAccountDataFactory.HashmapSysnames.AccountClosure
            DetailsAccountDataFactory.FlowTriggered.DepositLimits -> DetailsAccountDataFactory.HashmapSysnames.DepositLimits
            DetailsAccountDataFactory.FlowTriggered.LossLimits -> DetailsAccountDataFactory.HashmapSysnames.LossLimits
            DetailsAccountDataFactory.FlowTriggered.StakeLimit -> DetailsAccountDataFactory.HashmapSysnames.StakeLimits
            DetailsAccountDataFactory.FlowTriggered.SingleWager -> DetailsAccountDataFactory.HashmapSysnames.SingleWager
            DetailsAccountDataFactory.FlowTriggered.AvailableHours -> DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod
            else -> null
        }

    private val fetchRightSysnameForCollapse: (type: DetailsAccountDataFactory.FlowTriggered?) -> DetailsAccountDataFactory.ExpandCollapseViewSysname? = { type ->
        when (type) {
            DetailsAccountDataFactory.FlowTriggered.TimeOut -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsTimeOutExpand
            DetailsAccountDataFactory.FlowTriggered.SelfExclusion -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsSelfExclusionExpand
            DetailsAccountDataFactory.FlowTriggered.AccountClosure -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsAccountClosureExpand
            DetailsAccountDataFactory.FlowTriggered.DepositLimits -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsDepositLimitExpand
            DetailsAccountDataFactory.FlowTriggered.LossLimits -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsLossLimitExpand
            DetailsAccountDataFactory.FlowTriggered.StakeLimit -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsStakeLimitsExpand
            DetailsAccountDataFactory.FlowTriggered.SingleWager -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsSingleWagerLimitExpand
            DetailsAccountDataFactory.FlowTriggered.AvailableHours -> DetailsAccountDataFactory.ExpandCollapseViewSysname.IsAvailableHoursExpand
            else -> null
        }
    }

    /**
     * Turns a base limit plus a period into its specific key, for example DepositLimits with
     * Weekly giving DepositLimitsWeekly. The AccountClosure period only pairs with AccountClosure;
     * any other combination gives null.
     */
    private val fechExactSysnameOfLimits: (optionSysname: Pair<DetailsAccountDataFactory.HashmapSysnames?, DetailsAccountDataFactory.InnerFlowTriggered?>) -> DetailsAccountDataFactory.HashmapSysnames? =
        { (baseSysname, innerFlow) ->
            when (innerFlow) {
                DetailsAccountDataFactory.InnerFlowTriggered.Daily -> {
                    when (baseSysname) {
                        DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily
                        DetailsAccountDataFactory.HashmapSysnames.LossLimits -> DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily
                        DetailsAccountDataFactory.HashmapSysnames.StakeLimits -> DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily
                        else -> null
                    }
                }
                DetailsAccountDataFactory.InnerFlowTriggered.Weekly -> {
                    when (baseSysname) {
                        DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly
                        DetailsAccountDataFactory.HashmapSysnames.LossLimits -> DetailsAccountDataFactory.HashmapSysnames.LossLimitsWeekly
                        DetailsAccountDataFactory.HashmapSysnames.StakeLimits -> DetailsAccountDataFactory.HashmapSysnames.StakeLimitsWeekly
                        else -> null
                    }
                }
                DetailsAccountDataFactory.InnerFlowTriggered.Monthly -> {
                    when (baseSysname) {
                        DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly
                        DetailsAccountDataFactory.HashmapSysnames.LossLimits -> DetailsAccountDataFactory.HashmapSysnames.LossLimitsMonthly
                        DetailsAccountDataFactory.HashmapSysnames.StakeLimits -> DetailsAccountDataFactory.HashmapSysnames.StakeLimitsMonthly
                        else -> null
                    }
                }
                DetailsAccountDataFactory.InnerFlowTriggered.AccountClosure -> {
                    when (baseSysname) {
                        DetailsAccountDataFactory.HashmapSysnames.AccountClosure -> DetailsAccountDataFactory.HashmapSysnames.AccountClosureDurationOptions
                        else -> null
                    }
                }
                else -> null
            }
        }

    private val setSpinnerLimitOther: () -> DetailsAccountDataFactory.SpinnerLimit =
        {
            DetailsAccountDataFactory.SpinnerLimit(caption = R.string.other_item, value =
            "2132084411", sysname = otherSysname)
        }

    /**
     * value and sysname both come from the option's value, so they are always equal. A null option
     * yields an entry whose title, value and sysname are all null.
     */
    private val createSpinnerLimit: (Options?) -> DetailsAccountDataFactory.SpinnerLimit = { limitToCheckAgainst ->
        DetailsAccountDataFactory.SpinnerLimit(
            title = limitToCheckAgainst?.caption,
            value = limitToCheckAgainst?.value?.toString(),
            sysname = limitToCheckAgainst?.value?.toString()
        )
    }

    // Availability hours functions

    private val dayAvailability: (
        limits: DayLimitsModel?, adapterPos: Int,
        dateSysname: DaysSysname
    ) -> ((EnumMap<DaysSysname, AvailabilityPeriodDateModel?>) -> EnumMap<DaysSysname, AvailabilityPeriodDateModel?>) = { limits, adapterPos, dateSysname ->
        { enumMap ->
            enumMap[dateSysname] = AvailabilityPeriodDateModel(date = dateSysname, adapterPos = adapterPos, limits = limits, designation = limits?.categoryBasic?.isInclude)
            enumMap
        }
    }

    /**
     * Expects availableHoursAndAccountDateSelected to already hold a list for dateSysname. With no
     * temp hours or minutes for the day, the hour comparison runs against null and empty maps
     * stand in for the minute calculation.
     */
    internal fun createTimeListOptions(
        limitsTimeSlot: LimitTimePeriodOptions?,
        dateSysname: DaysSysname
    ): HashMap<CalendarIntention, MutableList<TimePeriodPickerModel?>?>? {
        val timeList = HashMap<CalendarIntention, MutableList<TimePeriodPickerModel?>?>()
        val tempHourValues = tempHoursValue[dateSysname]
        val tempMinuteValues = tempMinutesValue[dateSysname]
        // Captions are split on ":" and indexes 0 and 1 are read as hour and minutes, so both
        // captions need an hour:minute form. The end time goes through captionWithConvertCheck,
        // the start time uses the raw caption.
        val endTimeSystemName = limitsTimeSlot?.endTime?.captionWithConvertCheck()?.split(":")
        val startTimeSystemName = limitsTimeSlot?.startTime?.caption?.split(":")
        // For FROM options the slot is valid when the end-time hour equals the temp FROM hour and
        // either the end-time minutes or optionType equal the computed minutes. The parentheses
        // tie both alternatives to the hour match.
        val timeSlotValid: (Pair<String, CalendarIntention>) -> Boolean =
            { (optionType, calendar) ->
                (((endTimeSystemName?.get(0)) == tempHourValues?.get(calendar)) && ((endTimeSystemName?.get(1)) == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar) || (optionType == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar))))
            }

        // Without inner parentheses && binds first, so a TO option is valid when the start hour
        // and minutes both match, or when optionType alone equals the computed minutes, whatever
        // the hour.
        val toTimeSlotValid: (Pair<String, CalendarIntention>) -> Boolean =
            { (optionType, calendar) ->
                ((startTimeSystemName?.get(0)) == tempHourValues?.get(calendar) && (startTimeSystemName?.get(1)) == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar) || optionType == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar))
            }

        // FROM is filled from the start time before TO is filled from the end time, both into the
        // same timeList, which is returned as built.
        addTimeOptions(timeSlotValid, dateSysname, limitsTimeSlot?.startTime)(timeList to CalendarIntention.FROM)
        addTimeOptions(toTimeSlotValid, dateSysname, limitsTimeSlot?.endTime)(timeList to CalendarIntention.TO)
        return timeList
    }

}
