/*
 * Holds the server account details and the user's pending edits for the responsible-gambling
 * screen, and turns them into view models and save requests. The server data is kept in
 * cashedData, trimmed by cashUseFullData; edits go into separate EnumMaps keyed by sysname.
 * checkIfNeedToInit must run for a flow before its update lambdas, because most of them only copy
 * an entry that already exists and silently drop the input otherwise. Each edit is followed by
 * updateSaveButtonState, which compares the edits with the cached data. Saving runs the validation
 * functions and fetchAvailabilityLimits, and updateCashedJsonLimit then applies the server reply;
 * postData reads every map again on each call.
 */
package norbevel.novi.sportsbook.data_factories.user_acount

import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.HashMap
import java.util.Locale
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ButtonState
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ExpandCollapseViewSysname
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.FlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.InitializeLookBackPeriod
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.RemoveAccount
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.SingleWager
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames.SuspendAccount
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.InnerFlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ResponseCallMessages
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.SpinnerLimit
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Clear
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Hours
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.Minutes
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.TimePicker.OkButton
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.managers.CalendarIntention.FROM
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodDateModel
import norbevel.novi.sportsbook.models.account_menu.GamblingAccountViewFactoryModel
import norbevel.novi.sportsbook.models.account_menu.TimePeriodPickerModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.CyResponsibleGamblingDataFactoryConformer
import norbevel.novi.sportsbook.utils.extensions.isGreaterThanOrEqual
import norbevel.novi.sportsbook.utils.extensions.isSmallerThanOrEqual
import norbevel.novi.sportsbook.utils.extensions.toDoubleOrNullCustom
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.bluebrown.library.account.models.limits.DayLimitsModel
import novi.bluebrown.library.account.models.limits.DayLimitsModelRequest
import novi.bluebrown.library.account.models.limits.DetailedLimitValue
import novi.bluebrown.library.account.models.limits.DetailedLimitValueRequest
import novi.bluebrown.library.account.models.limits.LimitTimePeriodOptions
import novi.bluebrown.library.account.models.limits.LimitTimeSlotsRequest
import novi.bluebrown.library.account.models.limits.LimitTimeSlotsResponse
import novi.bluebrown.library.account.models.limits.LimitTypes
import novi.bluebrown.library.account.models.limits.Options
import novi.bluebrown.library.account.models.limits.SingleChangeLimit
import novi.bluebrown.library.account.models.limits.SingleLimit
import novi.bluebrown.library.account.responses.UserAccountLimitsResponseModel

/**
 * Keeps the server account data alongside the user's unsaved edits for account management, classic
 * limits, single wager and availability periods, each in an EnumMap keyed by sysname; postData merges
 * them into the view model through the conformer.
 */
class GamblingDataFactory {

    /**
     * Days used as keys for the availability maps. The seven weekdays go into the availability
     * request; every lookup that works on server time periods yields null or false for
     * AccountClosureDay.
     */
    enum class DaysSysname {
        Monday,
        Tuesday,
        Wednesday,
        Thursday,
        Friday,
        Saturday,
        Sunday,

        /**
         * Not part of the weekly request built by fetchAvailabilityLimits. isTimeSelectedFromJson
         * checks it against the cached account closure date instead of a time lock.
         */
        AccountClosureDay

    }

    /**
     * Per-day choice for the availability section. In createDailyRequestLimit, No makes the day
     * all-day, and any choice other than Yes lets the day's hour slots be sent.
     */
    enum class RadioButtonSysname {
        Yes, No, Time
    }

    /**
     * One picker event from the availability UI. timePicker selects the branch in
     * cashUserInputDate, where null does nothing; a missing fromOrTo is treated as FROM when the
     * value is stored.
     */
    data class SelectedTimeUserOptionUIToFactoryModel(
        val value: String? = null,
        val timePicker: DetailsAccountDataFactory.TimePicker? = null,
        val fromOrTo: CalendarIntention? = null,
        val dateSysname: DaysSysname
    )

    /**
     * A confirmed time for one side of a day's range, with hour and minutes kept as two-digit
     * strings such as "09" and "30".
     */
    data class SelectedTimeUserOption(
        val time: String, val minutes: String, val fromOrTo: CalendarIntention
    )

    /**
     * Local single wager edit. A null isActivated or defaultValue means the user has not touched
     * that field, so findLimitFromTheJsonAndCashForSingleWager falls back to the cached server
     * limit for it.
     */
    data class SingleWagerLimit(
        val isActivated: Boolean? = null,
        val defaultValue: String? = null,
        val errorText: Int? = null
    )


    /** Contains all the cashed data from backend */
    private var cashedData: AccountDetailsModel? = null

    /** Contains all changed user data */
    private val cashedChangedUserAccountManagement = EnumMap<HashmapSysnames, AccountManagementFields>(HashmapSysnames::class.java)

    /** Classic limits map with sysnames as keys and value their respective values */
    private val cashedChangedUserLimits = EnumMap<HashmapSysnames, LimitValidationFields>(HashmapSysnames::class.java)

    /** Used to see if a view is expanded or not using the Expand/Colapse View Sysnames */
    private val expandedViews = EnumMap<ExpandCollapseViewSysname, Boolean>(ExpandCollapseViewSysname::class.java)

    /** Keep in memory user inserted password for limits */
    private val limitsPassword = EnumMap<HashmapSysnames, LimitsPassWordMap>(HashmapSysnames::class.java)

    /** Radio button selected by the user for the available hours of each day */
    internal val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)

    /** Incorporates user selected hours for intervals */
    internal val availableHoursAndAccountDateSelected = EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>?>(DaysSysname::class.java)

    /** Incorporates single wager switch button state and value */
    private val singleWagerMap = EnumMap<HashmapSysnames, SingleWagerLimit>(HashmapSysnames::class.java)

    /** Response status messages for limits */
    private val responseStatusMessage = EnumMap<HashmapSysnames, ResponseCallMessages>(HashmapSysnames::class.java)

    /**
     * Draft hours per day and side, written by Hours events before OK is pressed. The OK and Clear
     * events remove them, and addTimeOptions reads them ahead of the confirmed times.
     */
    internal var tempHoursValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)
    /**
     * Draft minutes per day and side, kept in the same way as tempHoursValue and removed together
     * with it.
     */
    internal var tempMinutesValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)

    /**
     * Availability flags (valid hour, valid minute, default) of an hour in the default picker
     * lists, which no chosen time restricts yet: every hour of the day, 0 to 24, is available.
     */
    private val showTimeAvailabilityIcon: (Int) -> Triple<Boolean, Boolean, Boolean> = { hour ->
        (hour in 0..24).let { Triple(it, it, it) }
    }

    /**
     * The 25 hour rows "00" to "24" offered by the pickers; "24" is the end of the day, and
     * createDailyRequestLimit sends "2400" as "0000".
     */
    private val listOfTime = listOf( "00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24")

    /**
     * Builds the four section models in postData from the maps below.
     */
    private val dataFactoryConformer: CyResponsibleGamblingDataFactoryConformer = CyResponsibleGamblingDataFactoryConformer()


    /** First option of the cached account management data for the given sysname, or empty */
    private val cashedDataFromJsonUsername: (HashmapSysnames) -> String = {
        val options = cashedData?.accountManagementOptions
        when(it){
            // TimeOut, AccountClosureDurationOptions and AccountClosure return the sysname of the
            // first cached option.
            HashmapSysnames.TimeOut -> options?.bettingTimeout?.options?.firstOrNull()?.sysname ?: ""
            // SelfExclusion returns the option's value instead of its sysname, so selectedSysname
            // and selectedValue give the same string when the user has picked nothing.
            HashmapSysnames.SelfExclusion -> options?.selfExclusion?.options?.firstOrNull()?.value ?: ""
            HashmapSysnames.AccountClosureDurationOptions -> options?.closeAccount?.durationOptions?.firstOrNull()?.sysname ?: ""
            HashmapSysnames.AccountClosure -> options?.closeAccount?.reasonOptions?.firstOrNull()?.sysname ?: ""
            else -> ""
        }
    }


    /** Return resource string id for mandatory field */
    private val mandatoryError: (HashmapSysnames) -> Int = {
        when(it){
            HashmapSysnames.AccountClosure -> R.string.noReasonSelected
            HashmapSysnames.TimeOut -> R.string.noTimeSelected
            HashmapSysnames.SelfExclusion -> R.string.noTimeSelected
            HashmapSysnames.AccountClosureDurationOptions -> R.string.noTimeSelected
            // Used only by mandatoryLimitsVerification. DepositLimits gets limitCantBeZero, while
            // the base sysnames LossLimits and StakeLimits fall to the generic message.
            HashmapSysnames.AvailablePeriod,
            HashmapSysnames.DepositLimitsDaily,
            HashmapSysnames.DepositLimitsWeekly,
            HashmapSysnames.DepositLimitsMonthly,
            HashmapSysnames.SingleWager,
            HashmapSysnames.DepositLimits -> R.string.limitCantBeZero
            else -> R.string.pleaseInsertUserInputToSave
        }
    }


    /** Today's date, computed once */
    private val returnTodayDelegate: Lazy<String> = lazy {
        // Formatted with the device locale as day/month/year. Because the delegate is lazy, the
        // date is fixed at first access for the lifetime of this instance.
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
    }

    /**
     * Read only by selectedValueDurationOption as the default when no date has been chosen.
     */
    private val returnToday: String by returnTodayDelegate


    /** Create Limits errors messages for max and min */
    private val correctErrorMessageWithMinMax: (HashmapSysnames?) -> Int = {
        when(it){
            // Used by validateIfItShould when an "Other" amount is outside the min..max range.
            // Every limit sysname maps to limitCantBeZero, and a null sysname gets the generic
            // message.
            HashmapSysnames.DepositLimitsDaily,
            HashmapSysnames.DepositLimitsWeekly,
            HashmapSysnames.DepositLimitsMonthly,
            HashmapSysnames.LossLimitsDaily,
            HashmapSysnames.LossLimitsWeekly,
            HashmapSysnames.LossLimitsMonthly,
            HashmapSysnames.StakeLimitsDaily,
            HashmapSysnames.StakeLimitsWeekly,
            HashmapSysnames.StakeLimitsMonthly,
            HashmapSysnames.DepositLimits,
            HashmapSysnames.LossLimits,
            HashmapSysnames.StakeLimits,
            HashmapSysnames.SingleWager -> R.string.limitCantBeZero
            else -> R.string.pleaseInsertUserInputToSave
        }
    }


    /**
     * Maps each limit sysname to its LimitTypes code. Base and per-period sysnames have their own
     * codes, and every other sysname maps to N.
     */
    val limitType: (HashmapSysnames) -> LimitTypes = {
        when(it){
            HashmapSysnames.DepositLimits -> LimitTypes.DPLF
            HashmapSysnames.LossLimits -> LimitTypes.LMLF
            HashmapSysnames.StakeLimits -> LimitTypes.SKLF
            HashmapSysnames.DepositLimitsDaily -> LimitTypes.DPLD
            HashmapSysnames.DepositLimitsWeekly -> LimitTypes.DPLW
            HashmapSysnames.DepositLimitsMonthly -> LimitTypes.DPLM
            HashmapSysnames.LossLimitsDaily -> LimitTypes.LMLD
            HashmapSysnames.LossLimitsWeekly -> LimitTypes.LMLW
            HashmapSysnames.LossLimitsMonthly -> LimitTypes.LMLM
            HashmapSysnames.StakeLimitsDaily -> LimitTypes.SKLD
            HashmapSysnames.StakeLimitsWeekly -> LimitTypes.SKLW
            HashmapSysnames.StakeLimitsMonthly -> LimitTypes.SKLM
            HashmapSysnames.TimeLimits -> LimitTypes.TML
            HashmapSysnames.AvailablePeriod -> LimitTypes.AVPend
            else -> LimitTypes.N
        }
    }


    /** Sets the API error message on the changed account management fields */
    val accountSetErrors: (Pair<HashmapSysnames, GeneralApiModel>) -> Unit = {
        val name = it.first
        val model = it.second

        cashedChangedUserAccountManagement[name] = cashedChangedUserAccountManagement[name]?.copy(message = model.message)

    }


    /** Selected Value's from spinners */
    val selectedSysname: (HashmapSysnames) -> String = {
        val spinnerOptions = cashedChangedUserAccountManagement[it]?.spinnerSelectedValue
        spinnerOptions?.sysname ?: cashedDataFromJsonUsername(it)
    }
    /**
     * Same lookup as selectedSysname but returns the option's value; it falls back to the first
     * cached option when the spinner has no selection.
     */
    val selectedValue: (HashmapSysnames) -> String = {
        val spinnerOptions = cashedChangedUserAccountManagement[it]?.spinnerSelectedValue
        spinnerOptions?.value ?: cashedDataFromJsonUsername(it)
    }


    /** Selected duration date, or today when none is selected */
    val selectedValueDurationOption: (HashmapSysnames) -> String = {
        val getItem = cashedChangedUserAccountManagement[it]?.dateSelectedValue
        getItem.let { limits ->
            limits ?: returnToday
        }
    }


    /** Password insert by user */
    val password: (HashmapSysnames?) -> String = {
        when(it){
            // Account management flows read the password stored on their own entry in
            // cashedChangedUserAccountManagement.
            HashmapSysnames.SelfExclusion, HashmapSysnames.AccountClosure, HashmapSysnames.TimeOut, HashmapSysnames.AccountClosureDurationOptions -> {
                cashedChangedUserAccountManagement[it]?.passwordValue ?: ""
            }
            // Limit flows read the password kept per group in limitsPassword under the base
            // sysname. Per-period sysnames such as DepositLimitsDaily fall to the else branch and
            // yield "".
            HashmapSysnames.DepositLimits, HashmapSysnames.LossLimits, HashmapSysnames.StakeLimits, HashmapSysnames.TimeLimits, HashmapSysnames.AvailablePeriod, HashmapSysnames.SingleWager -> {
                limitsPassword[it]?.passwordValue ?: ""
            }
            else -> ""
        }
    }


    /** Clear management option data */
    val clearManagementOption: (HashmapSysnames) -> Unit = {
        cashedChangedUserAccountManagement.remove(it)
    }


    /** Clear Limits data */
    val clearLimits: (HashmapSysnames) -> Unit = {
        cashedChangedUserLimits.remove(it)
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
    }


    /** Clear availability Limits data */
    val clearAvailabilityLimits: (HashmapSysnames) -> Unit = {
        availableHoursSelectedButton.clear()
        availableHoursAndAccountDateSelected.clear()
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
        tempHoursValue.clear()
        tempMinutesValue.clear()
    }


    /** Clear Single Wager Limit data */
    val clearSingleWager: (HashmapSysnames) -> Unit = {
        singleWagerMap.clear()
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
    }


    /** Clear the expanded state of the view that belongs to the flow */
    val clearExpandCollapse: (FlowTriggered) -> Unit = {
        val sysname = fetchRightSysnameForCollapse(it)
        if (sysname != null) {
            // Removing the flag leaves the section in its collapsed state for the next postData.
            run {
                expandedViews.remove(sysname)
            }
        }
    }


    /** Used to trigger and update respective field */
    val updateSpinnerValue: (Pair<HashmapSysnames?, SpinnerLimit?>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when (name) {
            // For account management sysnames the selection is stored only if checkIfNeedToInit
            // has already created the entry; otherwise it is dropped.
            HashmapSysnames.TimeOut,
            HashmapSysnames.SelfExclusion,
            HashmapSysnames.AccountClosure,
            HashmapSysnames.AccountClosureDurationOptions -> {
                cashedChangedUserAccountManagement[name]?.let { old -> cashedChangedUserAccountManagement.put(name, old.copy(spinnerSelectedValue = value)) }
            }

            // For limit sysnames, isOtherSelected becomes true exactly when the chosen spinner
            // entry has the sysname "Other", which is the sysname setSpinnerLimitOther gives its
            // entry.
            HashmapSysnames.DepositLimits,
            HashmapSysnames.LossLimits,
            HashmapSysnames.StakeLimits,
            HashmapSysnames.DepositLimitsDaily,
            HashmapSysnames.DepositLimitsWeekly,
            HashmapSysnames.DepositLimitsMonthly,
            HashmapSysnames.LossLimitsDaily,
            HashmapSysnames.LossLimitsWeekly,
            HashmapSysnames.LossLimitsMonthly,
            HashmapSysnames.StakeLimitsDaily,
            HashmapSysnames.StakeLimitsWeekly,
            HashmapSysnames.StakeLimitsMonthly -> {
                // As above, a missing entry means the change is ignored; the caller still gets the
                // sysname back.
                cashedChangedUserLimits[name]?.let { old ->
                    cashedChangedUserLimits.put(name, old.copy(isOtherSelected = value?.sysname == otherSysname, spinnerValue = value))
                }
            }
            else -> {}
        }
        name
    }


    /**
     * Shared by updateSpinnerValue and setSpinnerLimitOther. It is declared after that lambda, but
     * the lambda reads it only when invoked, which is after construction has finished.
     */
    private val otherSysname = "Other"
    /**
     * Inclusive lower bound for amounts typed with "Other" selected: "9.99" fails and "10" passes
     * in validateIfItShould.
     */
    private val min = 10.00.toDouble()
    /**
     * Inclusive upper bound for the same amounts: 99999999 passes and 100000000 fails.
     */
    private val max = 99999999.00.toDouble()

    /** Used to trigger and update respective field */
    val updateDateValue: (Pair<HashmapSysnames, String>) -> Unit = {
        val name = it.first
        val value = it.second

        when(name) {
            // Only the closure duration option keeps a date, and only when its entry already
            // exists; selectedValueDurationOption returns it or today's date.
            HashmapSysnames.AccountClosureDurationOptions -> {
                cashedChangedUserAccountManagement[name]?.let { old -> cashedChangedUserAccountManagement.put(name, old.copy(dateSelectedValue = value)) }
            }
            else -> {}

        }
    }


    /**
     * Sets the period checkbox on an existing limit entry and returns the sysname unchanged; null
     * or uninitialised sysnames are left as they are.
     */
    val updateCheckBoxValue: (Pair<HashmapSysnames?, Boolean>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        if (name != null) {
            cashedChangedUserLimits[name]?.let { old -> cashedChangedUserLimits.put(name, old.copy(isActivated = value)) }
        }
        name
    }


    /**
     * Stores typed amounts. Single wager input goes to singleWagerMap; every other sysname goes to
     * cashedChangedUserLimits.
     */
    val updateFilterUserInput: (Pair<HashmapSysnames?, String>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when(name) {
            HashmapSysnames.SingleWager -> {
                when (val old = singleWagerMap[name]) {
                    null -> {
                        // Typing without a prior entry creates one already marked activated, so
                        // the typed amount counts in validation and requests.
                        singleWagerMap.put(name, SingleWagerLimit(isActivated = true, defaultValue = value))
                    }
                    else -> {
                        singleWagerMap.put(name, old.copy(defaultValue = value))
                    }
                }
            }
            else -> {
                if (name != null) {
                    // Clearing errorText on each keystroke removes the error that
                    // validateIfItShould stored, until the next validation.
                    cashedChangedUserLimits[name]?.let { old -> cashedChangedUserLimits.put(name, old.copy(value = value, errorText = null)) }
                }
            }

        }
        name
    }


    /**
     * Changes the single wager switch only on an existing entry; checkIfNeedToInit or a first
     * keystroke in updateFilterUserInput creates it.
     */
    val updateSwitchValue: (Pair<HashmapSysnames?, Boolean>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second


        if (name != null) {
            singleWagerMap[name]?.let { old -> singleWagerMap.put(name, old.copy(isActivated = value)) }
        }
        name
    }


    /**
     * Routes passwords by group. AccountClosureDurationOptions and the per-period sysnames match
     * no branch, so their passwords are not stored.
     */
    val updatePasswords: (Pair<HashmapSysnames?, String>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when (name) {
            // Account management passwords are stored only on entries that checkIfNeedToInit has
            // created.
            HashmapSysnames.TimeOut,
            HashmapSysnames.SelfExclusion,
            HashmapSysnames.AccountClosure -> {
                cashedChangedUserAccountManagement[name]?.let { old -> cashedChangedUserAccountManagement.put(name, old.copy(passwordValue = value)) }
            }

            HashmapSysnames.DepositLimits,
            HashmapSysnames.LossLimits,
            HashmapSysnames.StakeLimits,
            HashmapSysnames.SingleWager,
            HashmapSysnames.AvailablePeriod ->{
                // Limit passwords create their entry when it is missing, so a password typed
                // before initialisation is still kept.
                when(limitsPassword[name]){
                    null -> {
                        limitsPassword.put(name, LimitsPassWordMap(passwordValue = value))
                    }
                    else -> {
                        limitsPassword[name]?.let { old -> limitsPassword.put(name, old.copy(passwordValue = value)) }
                    }

                }
            }
            else -> {}
        }
        name
    }


    /**
     * Recomputes the enabled state of one section's save button from the current edits. It is
     * called with whichever sysname changed.
     */
    val updateSaveButtonState: (HashmapSysnames?) -> Unit = {
        when(it) {
            HashmapSysnames.DepositLimits,HashmapSysnames.DepositLimitsDaily,HashmapSysnames.DepositLimitsWeekly,HashmapSysnames.DepositLimitsMonthly -> {
                // The order matters: compareClassicLimits first stores the changed period's flag,
                // then setSaveButtonState combines all three period flags into the group's button.
                compareClassicLimits(it)
                setSaveButtonState(HashmapSysnames.DepositLimits, HashmapSysnames.DepositLimitsDaily, HashmapSysnames.DepositLimitsWeekly, HashmapSysnames.DepositLimitsMonthly)
            }
            HashmapSysnames.LossLimits,HashmapSysnames.LossLimitsDaily,HashmapSysnames.LossLimitsWeekly,HashmapSysnames.LossLimitsMonthly -> {
                compareClassicLimits(it)
                setSaveButtonState(HashmapSysnames.LossLimits, HashmapSysnames.LossLimitsDaily, HashmapSysnames.LossLimitsWeekly, HashmapSysnames.LossLimitsMonthly)
            }
            HashmapSysnames.StakeLimits,HashmapSysnames.StakeLimitsDaily,HashmapSysnames.StakeLimitsWeekly,HashmapSysnames.StakeLimitsMonthly -> {
                compareClassicLimits(it)
                setSaveButtonState(HashmapSysnames.StakeLimits, HashmapSysnames.StakeLimitsDaily, HashmapSysnames.StakeLimitsWeekly, HashmapSysnames.StakeLimitsMonthly)
            }
            // Single wager updates its button only on an existing password entry; the copy of a
            // missing entry leaves null.
            HashmapSysnames.SingleWager -> {
                val isEnabled = compareWager()
                val buttonState = if(isEnabled) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED
                limitsPassword[HashmapSysnames.SingleWager] = limitsPassword[HashmapSysnames.SingleWager]?.copy(buttonState = buttonState)
            }
            // Availability creates the password entry when it is missing, so the button state is
            // kept even before a password is typed.
            HashmapSysnames.AvailablePeriod -> {
                val isEnabled = compareAvailabilityLimits()
                val buttonState = if(isEnabled) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED
                when(val get = limitsPassword[HashmapSysnames.AvailablePeriod]){
                    null -> {
                        limitsPassword.put(HashmapSysnames.AvailablePeriod, LimitsPassWordMap(buttonState = buttonState))
                    }
                    else -> {
                        limitsPassword.put(HashmapSysnames.AvailablePeriod, get.copy(buttonState = buttonState))
                    }
                }
            }
            // Account management buttons depend only on the password: any non-empty password
            // enables them, and an empty or missing one disables them.
            HashmapSysnames.SelfExclusion, HashmapSysnames.TimeOut, HashmapSysnames.AccountClosure, HashmapSysnames.AccountClosureDurationOptions -> {
                val state = cashedChangedUserAccountManagement[it]
                val isEnabled = !state?.passwordValue.isNullOrEmpty()
                cashedChangedUserAccountManagement[it] = cashedChangedUserAccountManagement[it]?.copy(buttonState = if(isEnabled) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED)
            }
            else -> {}
        }
    }


    //region init methods
    // Creates empty cache entries for the sysname a flow resolves to, if they don't exist yet.
    fun <T : Any?> checkIfNeedToInit(innerFlow: InnerFlowTriggered): (Pair<FlowTriggered, T?>) -> Pair<HashmapSysnames?, T?> =
        {
            val sysname = fetchRightSysnameForPassword(it.first)
            val exactSysname = fechExactSysnameOfLimits(Pair(sysname, innerFlow))
            val fetchSysname = exactSysname ?: sysname

            when (fetchSysname) {
                // For account management, the entry is written under the exact sysname when there
                // is one, otherwise under the base sysname. For example, the AccountClosure flow
                // with the AccountClosure inner flow creates AccountClosureDurationOptions.
                HashmapSysnames.TimeOut,
                HashmapSysnames.SelfExclusion,
                HashmapSysnames.AccountClosure,
                HashmapSysnames.AccountClosureDurationOptions -> {
                    if (cashedChangedUserAccountManagement[sysname] == null) {
                        (exactSysname ?: sysname)?.let {
                            cashedChangedUserAccountManagement[it] = AccountManagementFields()
                        }
                    }
                }
                // Per-period limits get their own edit entry, while the password and button entry
                // is kept once per group under the base sysname.
                HashmapSysnames.DepositLimitsDaily,
                HashmapSysnames.DepositLimitsWeekly,
                HashmapSysnames.DepositLimitsMonthly,
                HashmapSysnames.LossLimitsDaily,
                HashmapSysnames.LossLimitsWeekly,
                HashmapSysnames.LossLimitsMonthly,
                HashmapSysnames.StakeLimitsDaily,
                HashmapSysnames.StakeLimitsWeekly,
                HashmapSysnames.StakeLimitsMonthly -> {
                    exactSysname?.let {
                        if (cashedChangedUserLimits[it] == null) {
                            cashedChangedUserLimits[it] = LimitValidationFields()
                        }
                    }

                    if (limitsPassword[sysname] == null && sysname != null)
                        limitsPassword[sysname!!] = LimitsPassWordMap()
                }
                // Base limit sysnames only need the group password entry. AvailablePeriod falls to
                // the else branch here; updatePasswords and updateSaveButtonState create its entry
                // later.
                HashmapSysnames.DepositLimits,
                HashmapSysnames.LossLimits,
                HashmapSysnames.TimeLimits,
                HashmapSysnames.StakeLimits -> {
                    if (limitsPassword[sysname] == null && sysname != null)
                        limitsPassword[sysname!!] = LimitsPassWordMap()
                }
                // Single wager needs both its value entry and its password entry before its switch
                // and button updates take effect.
                HashmapSysnames.SingleWager -> {
                    if (singleWagerMap[sysname] == null && sysname != null)
                        singleWagerMap[sysname!!] = SingleWagerLimit()

                    if (limitsPassword[sysname] == null && sysname != null)
                        limitsPassword[sysname!!] = LimitsPassWordMap()
                }
                else -> {
                }
            }
            Pair(exactSysname ?: sysname, it.second)
        }

    /**
     * Marks a flow's save button as loading by copying its limitsPassword entry.
     * updateCashedJsonLimit later sets it back to disabled once the reply arrives.
     */
    fun setLoadingButton(first: FlowTriggered) {
        fetchRightSysnameForPassword(first).let { sysname ->
            limitsPassword[sysname] = limitsPassword[sysname]?.copy(
                buttonState = ButtonState.STATE_LOADING
            )
        }
    }

    //endregion

    fun updateCashedJsonLimit() = { it: Pair<UserAccountLimitsResponseModel, DetailsAccountDataFactory.HashmapSysnames?> ->
        val (newLimits, sysname) = it
        when (sysname) {
            // Any deposit sysname, whether base or per-period, files the reply under
            // DepositLimits, because the button, message and password are kept per group.
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> {

                // On success the server messages are shown; on failure the messages of the error
                // fields are used, with a null message turned into "". A missing success flag
                // counts as failure.
                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.DepositLimits] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                // After a successful save the period edits are dropped, so the section falls back
                // to the refreshed cached data.
                if(newLimits.success == true) {
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly)
                }

                // The button goes back to disabled whatever the outcome, which ends the loading
                // state set by setLoadingButton.
                limitsPassword[DetailsAccountDataFactory.HashmapSysnames.DepositLimits] =
                    limitsPassword[DetailsAccountDataFactory.HashmapSysnames.DepositLimits]?.copy(
                        buttonState = DetailsAccountDataFactory.ButtonState.STATE_DISABLED
                    )
            }
            DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily,
            DetailsAccountDataFactory.HashmapSysnames.LossLimitsWeekly,
            DetailsAccountDataFactory.HashmapSysnames.LossLimitsMonthly,
            DetailsAccountDataFactory.HashmapSysnames.LossLimits -> {
                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.LossLimits] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                if(newLimits.success == true) {
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.LossLimitsWeekly)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.LossLimitsMonthly)
                }

                limitsPassword[DetailsAccountDataFactory.HashmapSysnames.LossLimits] =
                    limitsPassword[DetailsAccountDataFactory.HashmapSysnames.LossLimits]?.copy(
                        buttonState = DetailsAccountDataFactory.ButtonState.STATE_DISABLED
                    )

            }
            DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily,
            DetailsAccountDataFactory.HashmapSysnames.StakeLimitsWeekly,
            DetailsAccountDataFactory.HashmapSysnames.StakeLimitsMonthly,
            DetailsAccountDataFactory.HashmapSysnames.StakeLimits -> {
                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.StakeLimits] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                if(newLimits.success == true) {
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.StakeLimitsWeekly)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.StakeLimitsMonthly)
                }

                limitsPassword[DetailsAccountDataFactory.HashmapSysnames.StakeLimits] =
                    limitsPassword[DetailsAccountDataFactory.HashmapSysnames.StakeLimits]?.copy(
                        buttonState = DetailsAccountDataFactory.ButtonState.STATE_DISABLED
                    )

            }
            // A successful single wager save clears every single wager edit.
            DetailsAccountDataFactory.HashmapSysnames.SingleWager -> {
                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.SingleWager] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                if(newLimits.success == true) {
                    singleWagerMap.clear()
                }

                limitsPassword[DetailsAccountDataFactory.HashmapSysnames.SingleWager] =
                    limitsPassword[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.copy(
                        buttonState = DetailsAccountDataFactory.ButtonState.STATE_DISABLED
                    )

            }
            DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod -> {

                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                // A successful availability save drops the radio choices, confirmed times and both
                // draft maps for all days.
                if(newLimits.success == true) {
                    availableHoursAndAccountDateSelected.clear()
                    availableHoursSelectedButton.clear()
                    tempMinutesValue.clear()
                    tempHoursValue.clear()
                }

                limitsPassword[DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod] =
                    limitsPassword[DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod]?.copy(
                        buttonState = DetailsAccountDataFactory.ButtonState.STATE_DISABLED
                    )

            }
            else -> {}
        }
        if (newLimits.success == true) {
            // Only limitsModel is replaced, and only on success; when cashedData is null it stays
            // null.
            cashedData = cashedData?.copy(
                limitsModel = newLimits.limitsModel
            )}
    }

    /**
     * Returns the handler for availability picker events. Hours and Minutes events store drafts
     * per day and side, OK commits them as a SelectedTimeUserOption, and Clear discards them.
     */
    fun cashUserInputDate(): (SelectedTimeUserOptionUIToFactoryModel) -> Unit {

        return { reply ->

            val temMA = availableHoursAndAccountDateSelected[reply.dateSysname]

            // The local name hides the field. It is either the day's stored draft map or a new
            // empty one, which the Hours and Minutes branches store only when the day had none.
            val tempMinutesValue = tempMinutesValue[reply.dateSysname] ?: HashMap()

            val tempHoursValue = tempHoursValue[reply.dateSysname] ?: HashMap()

            when (reply.timePicker) {

                null -> {}

                OkButton -> {
                    // A missing side defaults to FROM for storing the time.
                    val fromOrTo = reply.fromOrTo ?: FROM

                    // Only confirm when the user picked an hour or a minute for this side of the range
                    if (tempHoursValue[fromOrTo] != null || tempMinutesValue[fromOrTo] != null) {
                        // Nothing is committed unless a draft hour or minute exists for this side,
                        // so pressing OK without picking leaves the day unchanged.
                        if (!temMA.isNullOrEmpty()) {

                            // Looks for the already confirmed time of the same side, so that a new
                            // confirmation replaces it.
                            val currentlyAttached = temMA.firstOrNull { it.fromOrTo == reply.fromOrTo }

                            // A side with only a draft minute takes its hour from the previous
                            // confirmation, or "" when there was none.
                            if (tempHoursValue[fromOrTo] == null) {
                                tempHoursValue[fromOrTo] = currentlyAttached?.time ?: ""
                            }

                            if (tempMinutesValue[fromOrTo] == null) {
                                // A missing minute comes from the previous confirmation or from
                                // getTheCorrectMinutes. For example, with FROM confirmed at 09 and
                                // a TO draft hour of 09, it yields "30".
                                tempMinutesValue[fromOrTo] = currentlyAttached?.minutes ?: getTheCorrectMinutes(temMA, tempHoursValue, tempMinutesValue, reply.fromOrTo)
                            }

                            // Removing the old entry before adding the new one keeps one confirmed
                            // time per side on this path.
                            if (currentlyAttached != null) {
                                temMA.remove(currentlyAttached)
                            }

                        }

                        // When no draft exists, the hour and minutes come from the defaults built
                        // from the cached server periods.
                        val hours = tempHoursValue[reply.fromOrTo] ?: fetchDefaultTimeSelected(reply.dateSysname, Hours, fromOrTo)
                        val min = tempMinutesValue[reply.fromOrTo] ?: fetchDefaultTimeSelected(reply.dateSysname, Minutes, fromOrTo)

                        val cashed = SelectedTimeUserOption(hours, min, fromOrTo)

                        // temMA is the list held in the map, so adding to it updates the day in
                        // place; an empty or absent list is replaced by a new one.
                        if (!temMA.isNullOrEmpty()) {
                            temMA.add(cashed)
                        } else {
                            availableHoursAndAccountDateSelected[reply.dateSysname] = mutableListOf(cashed)
                        }

                        // Committing a time selects the Time radio button for that day.
                        availableHoursSelectedButton[reply.dateSysname] = RadioButtonSysname.Time
                        // The drafts of both sides are dropped, including an unconfirmed draft on
                        // the other side.
                        this.tempHoursValue.remove(reply.dateSysname)
                        this.tempMinutesValue.remove(reply.dateSysname)

                    }
                }

                Hours -> {
                    val fromOrTo = reply.fromOrTo ?: FROM
                    tempHoursValue[fromOrTo] = reply.value ?: ""

                    // When the day already had a draft map, the local map is that same object and
                    // the write above has already landed in it.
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

                // Clear throws away both sides' drafts for the day; confirmed times stay.
                Clear -> {
                    this.tempHoursValue.remove(reply.dateSysname)
                    this.tempMinutesValue.remove(reply.dateSysname)
                }
            }
        }

    }

    /**
     * Builds the save request for one section. Classic limits must be given their Daily sysname to
     * fill all three periods; for example, DepositLimitsDaily resolves to the Daily, Weekly and
     * Monthly deposit sysnames, while DepositLimits leaves every period null.
     */
    fun fetchAvailabilityLimits(mapKey: HashmapSysnames): SingleChangeLimit {

        var dailyValue: Double? = null
        var weeklyValue: Double? = null
        var monthlyValue: Double? = null
        var availabilityPeriod: DetailedLimitValueRequest? = null
        var swagerLimitValue: Double? = null

        val tripleSysname = findTheCorrectDailyWeeklyMonthlySysnames(mapKey) ?: Triple(null, null, null)

        val dailySysname = tripleSysname.first
        val weeklySysname = tripleSysname.second
        val monthlySysname = tripleSysname.third

        // Each period merges the user's edits over the cached server limit.
        val daily = findLimitsFromTheJsonAndCash(dailySysname)
        val weekly = findLimitsFromTheJsonAndCash(weeklySysname)
        val monthly = findLimitsFromTheJsonAndCash(monthlySysname)

        // An activated period sends the typed amount when "Other" is selected, otherwise the
        // spinner's value; an inactive or unparsable period is sent as null.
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

        // An activated single wager sends the typed amount, or the cached current limit when the
        // typed value is missing or does not parse.
        if (mapKey == SingleWager) {

            var singleWagerData = findLimitFromTheJsonAndCashForSingleWager()

            swagerLimitValue = if (singleWagerData != null && singleWagerData.isActivated == true) singleWagerData.defaultValue?.toDoubleOrNullCustom()
                ?: cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value?.toDouble()
            else null
        }

        // The availability request always lists the seven weekdays in order, each built by
        // createDailyRequestLimit.
        if (mapKey == AvailablePeriod) {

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

        // Fields that do not belong to mapKey stay null in the request.
        return SingleChangeLimit(
            dailyLimit = dailyValue,
            weeklyLimit = weeklyValue,
            monthlyLimit = monthlyValue,
            detailedLimitRequest = availabilityPeriod,
            singleTransaction = swagerLimitValue
        )

    }

    /**
     * Checks that a non-empty password was entered for the flow, and records an error message for
     * limit flows when none was.
     */
    fun validatePassword(mapKey: HashmapSysnames?): Boolean {

        var validation = false

        when (mapKey) {
            // A null key always fails the check.
            null -> {}

            // These three keys are read from the account management edits and record no error
            // message on failure.
            SuspendAccount,
            RemoveAccount,
            InitializeLookBackPeriod -> {
                val toBeValidated = cashedChangedUserAccountManagement[mapKey]
                validation = toBeValidated?.passwordValue != null && toBeValidated.passwordValue.length > 0
            }

            else -> {
                // Every other key, including TimeOut and SelfExclusion, is checked against
                // limitsPassword.
                validation = limitsPassword[mapKey]?.passwordValue != null && limitsPassword[mapKey]?.passwordValue!!.length > 0
                if (!validation) {
                    // On failure the error is set on the existing entry, or a new entry is made
                    // with an empty password so the message can still be shown.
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
     * Validates the three periods of a classic limit group; flow is the base sysname, for example
     * DepositLimits.
     */
    fun extraLimitsValidation(flow: HashmapSysnames): Boolean {

        // A flow that is not a classic limit resolves all three to null, and the method then
        // returns false.
        val dailySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Daily))
        val weeklySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Weekly))
        val monthlySysname = fechExactSysnameOfLimits(Pair(flow, InnerFlowTriggered.Monthly))

        // For a non-null sysname this never returns null, so every period of a classic group is
        // validated.
        val daily = findLimitsFromTheJsonAndCash(dailySysname)
        val weekly = findLimitsFromTheJsonAndCash(weeklySysname)
        val monthly = findLimitsFromTheJsonAndCash(monthlySysname)


        var validateDaily: Boolean? = null

        var validateWeekly: Boolean? = null


        var validateMonthly: Boolean? = null


        if (daily != null) validateDaily = validateIfItShould(daily, dailySysname)

        if (weekly != null) validateWeekly = validateIfItShould(weekly, weeklySysname)

        if (monthly != null) validateMonthly = validateIfItShould(monthly, monthlySysname)

        // Passes only when every period passes; inactive periods count as passing in
        // validateIfItShould.
        return validateDaily == true && validateWeekly == true && validateMonthly == true

    }

    fun singleWagerValidation(): Boolean {
        val limit = findLimitFromTheJsonAndCashForSingleWager()
        // The effective value is trimmed in findLimitFromTheJsonAndCashForSingleWager, so an
        // activated wager with only spaces fails.
        return if (limit.isActivated == true && limit.defaultValue.isNullOrEmpty()) {
            // The fill-field error is stored on the existing entry, or on a new one when the user
            // has not edited the wager yet.
            singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager] = singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.copy(errorText = R.string.account_details_fill_field)
                    ?: SingleWagerLimit(errorText = R.string.account_details_fill_field)
            false
        } else
            true
    }

    /**
     * Requires at least one of the three periods to be activated, counting both the user's edits
     * and the cached current limits.
     */
    fun mandatoryLimitsVerification(
        daily: DetailsAccountDataFactory.HashmapSysnames, weekly: DetailsAccountDataFactory.HashmapSysnames,
        monthly: DetailsAccountDataFactory.HashmapSysnames, limit: DetailsAccountDataFactory.HashmapSysnames?
    ): Boolean {
        val dailyLimitModel = findLimitsFromTheJsonAndCash(daily)
        val weeklyLimitModel = findLimitsFromTheJsonAndCash(weekly)
        val monthlyLimitModel = findLimitsFromTheJsonAndCash(monthly)
        val canPassVerification =
            dailyLimitModel?.isActivated == true || weeklyLimitModel?.isActivated == true || monthlyLimitModel?.isActivated == true

        // With every period off, the message from mandatoryError is attached to the group's
        // password entry for display; a missing entry is created.
        if (canPassVerification.not()) {
            limit?.let {
                val errorMessage = mandatoryError(it)
                limitsPassword[it] = limitsPassword[it]?.copy(message = errorMessage)
                        ?: DetailsAccountDataFactory.LimitsPassWordMap("", errorMessage)
            }
        }
        return canPassVerification
    }

    /**
     * Picks the minutes used when a side has no minutes of its own. It returns "30" only for a TO
     * side whose hour equals the confirmed FROM hour, so that the range does not end where it
     * starts; in every other case it returns "00".
     */
    private val getTheCorrectMinutes: (
        model: MutableList<SelectedTimeUserOption>, hours: HashMap<CalendarIntention, String>,
        minutes: HashMap<CalendarIntention, String>, calendar: CalendarIntention?
    ) -> String = { model, hours, minutes, calendar ->
        val availablePeriodData =
            model.find { timeOptions -> timeOptions.fromOrTo == getOppositeCalendarValues(calendar ?: CalendarIntention.TO) }
        if ((availablePeriodData?.time == hours[calendar ?: CalendarIntention.TO] && calendar != CalendarIntention.FROM)) "30" else "00"
    }

    /**
     * Gives the other end of the range, so TO yields FROM and FROM yields TO.
     */
    private fun getOppositeCalendarValues(calendar: CalendarIntention): CalendarIntention =
        if (calendar == CalendarIntention.FROM) CalendarIntention.TO else CalendarIntention.FROM


    /**
     * Must be called before the other methods can fall back to server data; it replaces cashedData
     * as a whole and leaves the user's edit maps as they are.
     */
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
     * Builds a fresh view model from the current maps on each call. expandedViews, limitsPassword
     * and responseStatusMessage are shared by several sections.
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
     * True stores the flow's expanded flag and false removes it; flows with no expand sysname are
     * ignored.
     */
    fun updateCollapseViews(data: Pair<DetailsAccountDataFactory.FlowTriggered, Boolean>) {
        if (data.second) {
            fetchRightSysnameForCollapse(data.first)?.let { expandedViews[it] = true }
        } else {
            fetchRightSysnameForCollapse(data.first)?.let { expandedViews.remove(it) }
        }
    }

    /**
     * Marks the day as Time and passes the sysname on to the caller.
     */
    fun updateAvailableHours(daySysname: DaysSysname): (Pair<DetailsAccountDataFactory.HashmapSysnames?, RadioButtonSysname?>) -> DetailsAccountDataFactory.HashmapSysnames? = {
        availableHoursSelectedButton[daySysname] = RadioButtonSysname.Time
        it.first
    }

    /**
     * Maps a flow to the base sysname that holds its password and button. Flows that are not
     * listed yield null.
     */
    fun fetchRightSysnameForPassword(flow: DetailsAccountDataFactory.FlowTriggered): DetailsAccountDataFactory.HashmapSysnames? =
        when (flow) {
            DetailsAccountDataFactory.FlowTriggered.TimeOut -> DetailsAccountDataFactory.HashmapSysnames.TimeOut
            DetailsAccountDataFactory.FlowTriggered.SelfExclusion -> DetailsAccountDataFactory.HashmapSysnames.SelfExclusion
            DetailsAccountDataFactory.FlowTriggered.AccountClosure -> DetailsAccountDataFactory.HashmapSysnames.AccountClosure
            DetailsAccountDataFactory.FlowTriggered.DepositLimits -> DetailsAccountDataFactory.HashmapSysnames.DepositLimits
            DetailsAccountDataFactory.FlowTriggered.LossLimits -> DetailsAccountDataFactory.HashmapSysnames.LossLimits
            // The StakeLimit flow maps to the plural StakeLimits sysname.
            DetailsAccountDataFactory.FlowTriggered.StakeLimit -> DetailsAccountDataFactory.HashmapSysnames.StakeLimits
            DetailsAccountDataFactory.FlowTriggered.SingleWager -> DetailsAccountDataFactory.HashmapSysnames.SingleWager
            DetailsAccountDataFactory.FlowTriggered.AvailableHours -> DetailsAccountDataFactory.HashmapSysnames.AvailablePeriod
            else -> null
        }

    /**
     * Maps a flow to the flag in expandedViews that records whether its section is open.
     */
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
     * Combines a base sysname with an inner flow to get a period-specific or option-specific
     * sysname, for example DepositLimits with Weekly gives DepositLimitsWeekly. Any other
     * combination gives null, and callers then keep the base sysname.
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
                // The only non-limit case: AccountClosure with the AccountClosure inner flow
                // resolves to the duration options.
                DetailsAccountDataFactory.InnerFlowTriggered.AccountClosure -> {
                    when (baseSysname) {
                        DetailsAccountDataFactory.HashmapSysnames.AccountClosure -> DetailsAccountDataFactory.HashmapSysnames.AccountClosureDurationOptions
                        else -> null
                    }
                }
                else -> null
            }
        }

    /**
     * The spinner entry shown when the cached current limit is not one of the offered options; its
     * sysname is otherSysname, so selecting it sets isOtherSelected in updateSpinnerValue.
     */
    private val setSpinnerLimitOther: () -> DetailsAccountDataFactory.SpinnerLimit =
        {
            DetailsAccountDataFactory.SpinnerLimit(caption = R.string.other_item, value =
            "2132084411", sysname = otherSysname)
        }

    /**
     * Turns a server option into a spinner entry whose value and sysname are both the option's
     * value as a string; a null option gives an entry with all three fields null.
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
            // The map passed in is changed in place and returned, so the calls can be chained.
            enumMap
        }
    }

    /**
     * Builds the FROM and TO hour lists for one day's picker. Each list has one entry per hour in
     * listOfTime, preselected from the draft, then the confirmed time, then the server slot.
     */
    internal fun createTimeListOptions(
        limitsTimeSlot: LimitTimePeriodOptions?,
        dateSysname: DaysSysname
    ): HashMap<CalendarIntention, List<TimePeriodPickerModel>>? {
        val timeList = HashMap<CalendarIntention, List<TimePeriodPickerModel>>()
        val tempHourValues = tempHoursValue[dateSysname]
        val tempMinuteValues = tempMinutesValue[dateSysname]
        // The end time is read through captionWithConvertCheck and the start time straight from
        // its caption; both are split into hour and minutes on ":".
        val endTimeSystemName = limitsTimeSlot?.endTime?.captionWithConvertCheck()?.split(":")
        val startTimeSystemName = limitsTimeSlot?.startTime?.caption?.split(":")
        val timeSlotValid: (Pair<String, CalendarIntention>) -> Boolean =
            { (optionType, calendar) ->
                (((endTimeSystemName?.get(0)) == tempHourValues?.get(calendar)) && ((endTimeSystemName?.get(1)) == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar) || (optionType == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar))))
            }

        val toTimeSlotValid: (Pair<String, CalendarIntention>) -> Boolean =
            { (optionType, calendar) ->
                ((startTimeSystemName?.get(0)) == tempHourValues?.get(calendar) && (startTimeSystemName?.get(1)) == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar) || optionType == getTheCorrectMinutes(availableHoursAndAccountDateSelected[dateSysname]!!, tempHourValues ?: hashMapOf(), tempMinuteValues ?: hashMapOf(), calendar))
            }

        // FROM defaults to the server slot's start time and TO to its end time; the first argument
        // supplies each entry's availability flags.
        addTimeOptions(CreateTimeListOptionsIsTimeSlotValidLambda(tempHourValues, this, dateSysname, endTimeSystemName, tempMinuteValues), dateSysname, limitsTimeSlot?.startTime)(timeList to CalendarIntention.FROM)
        addTimeOptions(CreateTimeListOptionsToTimeSlotValidationLambda(tempHourValues, this, dateSysname, startTimeSystemName, tempMinuteValues), dateSysname, limitsTimeSlot?.endTime)(timeList to CalendarIntention.TO)
        // The map always holds both sides, although the return type allows null.
        return timeList
    }

    /**
     * Gives the default hour or minutes for a side from the cached server availability, used when
     * OK is pressed with no draft for that part.
     */
    private fun fetchDefaultTimeSelected(dateSysname: DaysSysname, timePicker: DetailsAccountDataFactory.TimePicker, fromOrTo: CalendarIntention): String {
        val limits = cashedData?.limitsWrapperModel
        val consolidatedLimit: DetailedLimitValue? =
            limits?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue
        // Rebuilds the whole week from the cached server data on each call, then reads the
        // requested day.
        val availabilityPeriod= createAvailableLimitDateList.invoke(consolidatedLimit)
        val timeModel= availabilityPeriod[dateSysname]?.timeListOptions
        val hoursList = timeModel?.get(fromOrTo)
        // Takes the first entry flagged as selected in that side's list.
        val item=hoursList?.firstOrNull { it.isTimeSelected==true }
        // Minutes are returned for any picker other than Hours. When no entry matches, toString on
        // the null result gives the string "null".
        return when(timePicker)
        {
        DetailsAccountDataFactory.TimePicker.Hours -> item?.time
        else -> item?.minutes
        }.toString()

    }

    /**
     * Builds one default model per DaysSysname from the server's detailed availability, with a
     * single FROM entry and a single TO entry per day.
     */
    private val createAvailableLimitDateList: (DetailedLimitValue?) ->EnumMap<DaysSysname, AvailabilityPeriodDateModel> = { detailedLimitValue: DetailedLimitValue? ->
        val defaultValueAvailabilityList = EnumMap<DaysSysname, AvailabilityPeriodDateModel>(DaysSysname::class.java)

        for (day in DaysSysname.values()) {
            /*Select data from json:*/
            var selectedStartingTime: String? = null
            var selectedEndingTime: String? = null
            // apply both records the day's start and end period strings and returns the day model,
            // whose limitTimePeriod list drives the loop below.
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

                // The closure day has no weekly periods, so it keeps the "00" defaults.
                DaysSysname.AccountClosureDay -> null
            }?.limitTimePeriod

            // Starting point before any period matches: hour "00", with the first period's start
            // minutes and "--" as the preselected time when the server has no start period.
            var hoursFrom = addTimePeriodModel(
                showTimeAvailabilityIcon,
                selectedStartingTime ?: "--",
                listOfTimePeriodToAdd?.get(0)?.startTime?.caption?.split(":")?.get(1)
            ).invoke(listOfTime[0])

            // Minutes default to the first entry of the shared minutes list until a period
            // supplies its own.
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
                    // Captions are expected as "HH:mm". For example, a period starting at "08:30"
                    // replaces the FROM entry with hour "08" and minutes "30"; when several
                    // periods match, the last one wins.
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
                    // The end hour is matched against the raw caption, so it is found only when
                    // the caption's hour is one of the 25 rows.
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

            // Each side holds exactly one entry, and timeFrom and timeTo copy that entry's hour.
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
     * Returns a step that fills one side of the given map with 25 picker entries and returns the
     * same map and side.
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
            // The second source for the hour is the confirmed time of this side.
            val availableHoursAndAccountDateSelected=availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo==availabilityPeriodPickerOptionsModel.second }
            //Second we take data from view model
            if(availableHoursAndAccountDateSelected!=null)
                availableHoursAndAccountDateSelected.time
            else{
                //Default value
                if(availabilityPeriodPickerOptionsModel.second== CalendarIntention.FROM)
                    // Without a draft or a confirmed time, FROM takes the hour from the slot
                    // caption and TO from captionWithConvertCheck.
                    limitsTimeSlot?.caption?.split(":")?.get(0)
                else
                    limitsTimeSlot?.captionWithConvertCheck()?.split(":")?.get(0)
            }
        }

        val minuteCachedValue= minutesSelected?.get(availabilityPeriodPickerOptionsModel.second)
        val priorityHourMinutesValue= if(minuteCachedValue!=null)
            minuteCachedValue
        else{
            // Minutes use the same order, but the final fallback always uses the raw caption, even
            // for TO.
            val availableHoursAndAccountDateSelected=availableHoursAndAccountDateSelected[dateSysname]?.firstOrNull { it.fromOrTo==availabilityPeriodPickerOptionsModel.second }
            //Second we take data from view model
            if(availableHoursAndAccountDateSelected!=null)
                availableHoursAndAccountDateSelected.minutes
            else
                limitsTimeSlot?.caption?.split(":")?.get(1)
        }


        availabilityPeriodPickerOptionsModel.first[availabilityPeriodPickerOptionsModel.second] = buildList {
            // Every row carries the same preselected hour and minutes; only the hour it shows and
            // its availability flags differ. For example, with priority "09" the row "09" is the
            // one that matches it.
            for (loopHour in listOfTime) {
                // A missing preselected hour becomes "", so no row matches it.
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
     * Tells updateSaveButtonState whether any availability edit differs from the cached server
     * week, first by radio choice and then by confirmed times.
     */
    private fun compareAvailabilityLimits():Boolean{
        val limits = cashedData?.limitsWrapperModel
        val consolidatedLimit: DetailedLimitValue? =
            limits?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue


        // AccountClosureDay has no server day, so any radio choice stored for it counts as a
        // change.
        fun getDefaultValueWithDaySysname(daysSysname: DaysSysname): Pair<DayLimitsModel?, DaysSysname>? = when (daysSysname) {
            DaysSysname.Monday -> Pair(consolidatedLimit?.monday, daysSysname)
            DaysSysname.Tuesday -> Pair(consolidatedLimit?.tuesday, daysSysname)
            DaysSysname.Wednesday -> Pair(consolidatedLimit?.wednesday, daysSysname)
            DaysSysname.Thursday -> Pair(consolidatedLimit?.thursday, daysSysname)
            DaysSysname.Friday -> Pair(consolidatedLimit?.friday, daysSysname)
            DaysSysname.Saturday -> Pair(consolidatedLimit?.saturday, daysSysname)
            DaysSysname.Sunday -> Pair(consolidatedLimit?.sunday, daysSysname)
            DaysSysname.AccountClosureDay -> null
        }
        //First check for changes in radio button
        availableHoursSelectedButton.forEach { (daysSysname, radioButtonSysname) ->
            val jsonData=getDefaultValueWithDaySysname(daysSysname)?.let { createRadioButtonList(true).invoke(it) }
            // With the flag set, createRadioButtonList always marks No as checked, so a stored No
            // counts as unchanged while Yes or Time counts as a change.
            val radioButton= jsonData?.firstOrNull { it.third }?.first
            if(radioButton!=radioButtonSysname)
                return true
        }
        //Then for changes in time
        availableHoursAndAccountDateSelected.forEach { (daysSysname, timeSelected) ->
            val endTime= getDefaultValueWithDaySysname(daysSysname)?.first?.limitTimePeriod?.firstOrNull()?.endTime?.captionWithConvertCheck()?.split(":")
            val startTime= getDefaultValueWithDaySysname(daysSysname)?.first?.limitTimePeriod?.firstOrNull()?.startTime?.caption?.split(":")
            // Any confirmed side whose hour or minutes differ counts as a change; for example, a
            // server start of 09:00 against a confirmed FROM of 09:30 returns true.
            val areDifferent= timeSelected?.firstOrNull {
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
     * Enables the group's button when at least one period has a change flagged by
     * compareClassicLimits.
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
            // Writes the result back under the base sysname; when that entry did not exist the
            // copy is null and null is stored.
            limitsPassword[data] = it
        }

    }

    /**
     * Stores on the period's edit entry whether it differs from the cached server limit, for
     * setSaveButtonState to combine.
     */
    private fun compareClassicLimits(data: DetailsAccountDataFactory.HashmapSysnames) {
        val hasChangedLimit = compareMapWithJson(cashedChangedUserLimits[data], fetchProperDataFromJsonBasedOnSysname(data))
        cashedChangedUserLimits[data] = cashedChangedUserLimits[data]?.copy(
            shouldHaveActivateSaveButton = hasChangedLimit
        )
    }

    // Returns true when the locally edited single wager limit differs from the cached one.
    private fun compareWager(): Boolean {

        // The server wager limit counts as activated whenever a current limit exists.
        var isLimitActivated = (cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit != null)

        val custom = cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value
        var savedInLocalStorage = singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.isActivated == true || isLimitActivated

        // A local switch state that differs from the server's, including an unset one, returns
        // true straight away; only when they match is the typed amount compared.
        return if(singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.isActivated == isLimitActivated) {
            !(savedInLocalStorage && singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.defaultValue?.toIntOrZero().let { it != null && it != custom })
        } else true
    }

    // Returns true when the locally edited limit differs from the limit stored in the cached account data.
    private fun compareMapWithJson(localLimit: DetailsAccountDataFactory.LimitValidationFields?, jsonLimit: SingleLimit?): Boolean {

        // A period the user never touched counts as unchanged.
        if (localLimit == null) {
            return false
        }

        // Unset local fields take the server state: activated when a current limit exists, and
        // "Other" when the current limit is missing from the options.
        val isFieldActivatedInMap = localLimit.isActivated ?: (jsonLimit?.currentLimit != null)
        var isOtherSelectedInMap = localLimit.isOtherSelected ?: (jsonLimit?.options != null && jsonLimit.options?.contains(jsonLimit.currentLimit) == false)

        return when {
            // Turning a period on or off is always a change.
            isFieldActivatedInMap != (jsonLimit?.currentLimit != null) -> true
            // With a spinner choice, a change means the chosen value, as a number, differs from
            // the server's current value; for example, current 100 against a chosen "200" gives
            // true.
            isFieldActivatedInMap && isOtherSelectedInMap.not().let {
                it && localLimit.spinnerValue?.value != null && jsonLimit?.currentLimit?.value != localLimit.spinnerValue?.value.toIntOrZero() }  -> true
            // With "Other", the typed amount is compared in the same way; a typed value that is
            // still null is not a change.
            isFieldActivatedInMap && isOtherSelectedInMap && localLimit.value != null && jsonLimit?.currentLimit?.value != localLimit.value.toIntOrZero() -> true
            else -> false
        }
    }

    /**
     * Builds the Yes, No and Time options with their labels and checked flags. With the flag set,
     * only No is checked; otherwise Yes is checked when the day has a name, No when it does not,
     * and Time follows isFieldTime.
     */
    private fun createRadioButtonList(isCheckedFromOptionsBefore: Boolean = false): (Pair<DayLimitsModel?, DaysSysname>) -> List<Triple<RadioButtonSysname, Int, Boolean>> =
            { triple ->
                listOf(
                        Triple(RadioButtonSysname.Yes, R.string.text_switch_on, if (isCheckedFromOptionsBefore) false else triple.first?.name?.isNotEmpty() == true),
                        Triple(RadioButtonSysname.No, R.string.text_switch_off, if (isCheckedFromOptionsBefore) true else triple.first?.name.isNullOrEmpty()),
                        Triple(RadioButtonSysname.Time, R.string.text_time_r_switch, if (isCheckedFromOptionsBefore) false else triple.first?.isFieldTime
                                ?: false))
            }

    /**
     * Only the Daily sysnames resolve to their group's three periods; every other key gives null.
     */
    private fun findTheCorrectDailyWeeklyMonthlySysnames(limit: DetailsAccountDataFactory.HashmapSysnames?) = when(limit) {
        DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.StakeLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.StakeLimitsMonthly)
        DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.LossLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.LossLimitsMonthly)
        DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly)
        else -> null
    }

    /**
     * Reads the hour or minutes of a side from the first server period of the day; TO is read
     * through captionWithConvertCheck.
     */
    private fun getDateFromJson(dateSysname: DaysSysname, calendar: CalendarIntention, timePicker: DetailsAccountDataFactory.TimePicker): String? {

        val jsonLimit = when (dateSysname) {
            DaysSysname.Monday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.monday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Tuesday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.tuesday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Wednesday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.wednesday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Thursday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.thursday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Friday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.friday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Saturday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.saturday?.limitTimePeriod?.firstOrNull()
            DaysSysname.Sunday -> cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue?.sunday?.limitTimePeriod?.firstOrNull()
            else -> null
        }

        // For example, a start caption "08:30" gives "08" for Hours and "30" for any other picker.
        return if (calendar == CalendarIntention.FROM) {
            if (timePicker == DetailsAccountDataFactory.TimePicker.Hours) jsonLimit?.startTime?.caption?.split(":")?.get(0)
            else jsonLimit?.startTime?.caption?.split(":")?.get(1)
        } else {
            if (timePicker == DetailsAccountDataFactory.TimePicker.Hours) jsonLimit?.endTime?.captionWithConvertCheck()?.split(":")?.get(0)
            else jsonLimit?.endTime?.captionWithConvertCheck()?.split(":")?.get(1)
        }
    }

    /**
     * Builds one weekday of the availability request. Slots are built when the day is set to Time
     * or the server already has times for it, and each side is joined as hour plus minutes.
     */
    private fun createDailyRequestLimit(dateSysname: DaysSysname): DayLimitsModelRequest {
        val listOfLimits = if (availableHoursSelectedButton[dateSysname] == RadioButtonSysname.Time
            || isTimeSelectedFromJson.invoke(dateSysname)
        ) {
            // The FROM side uses the confirmed time, then the server time, then "00" for each
            // part; for example, "09" and "30" become "0930", which is sent as 930.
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

            // The TO side is joined the same way; an end of "24" plus "00" gives 2400, which is
            // sent as midnight.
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
                // Empty confirmed minutes are skipped so that the server minutes or "00" are used
                // instead.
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
            // A missing side is sent as 0; no slot list is sent when both sides are empty.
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

        // The user's radio choice takes precedence over the server lock: No means all day, Yes
        // means not all day. Hour slots are sent unless Yes is chosen, provided slots were built.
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
     * Gives the effective state of one limit period, with the user's edits over the cached server
     * limit.
     */
    private fun findLimitsFromTheJsonAndCash(
        sysname: HashmapSysnames?
    ): LimitValidationFields? {
        // Null returns null; any other sysname returns a value, holding defaults when the cached
        // data has no matching limit.
        if (sysname == null) return null
        val fetchedProperLimitsData = fetchProperDataFromJsonBasedOnSysname(sysname)
        return createSingleLimitFromJson(fetchedProperLimitsData, sysname)
    }

    /**
     * Finds the cached server limit for a per-period sysname; base and other sysnames give null.
     */
    private fun fetchProperDataFromJsonBasedOnSysname(sysname: HashmapSysnames): SingleLimit? =
        when (sysname) {
            HashmapSysnames.DepositLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.dailyLimit
            HashmapSysnames.DepositLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.weeklyLimit
            HashmapSysnames.DepositLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.depositLimits?.monthlyLimit
            HashmapSysnames.LossLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.dailyLimit
            HashmapSysnames.LossLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.weeklyLimit
            HashmapSysnames.LossLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.lossLimits?.monthlyLimit
            // Stake limits are read from the turnover limits in the server data.
            HashmapSysnames.StakeLimitsDaily -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.dailyLimit
            HashmapSysnames.StakeLimitsWeekly -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.weeklyLimit
            HashmapSysnames.StakeLimitsMonthly -> cashedData?.limitsWrapperModel?.limits?.turnoverLimits?.monthlyLimit
            else -> null
        }

    /**
     * Gives the effective single wager state: each local field overrides the cached current limit,
     * the typed amount is trimmed, and the error is always null.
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
     * Merges one period's edits over the server limit. When the server's current limit is not
     * among its options, the period shows "Other" with that limit as the typed value; for example,
     * options 50 and 100 with a current limit of 75 give "Other" and "75".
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
     * Tells createDailyRequestLimit whether the server already has times for the day, which makes
     * it build slots even without a Time choice.
     */
    private val isTimeSelectedFromJson: (DaysSysname) -> Boolean = { daySysname ->
        when (daySysname) {
            // Monday is read from the indefinite time locks.
            DaysSysname.Monday -> cashedData?.limitsWrapperModel?.indefinitelyTimeLocks?.filterIsInstance<LimitTimeSlotsResponse>()
                ?.isNotEmpty() == true
            // From Tuesday to Sunday, the daily time locks are filtered by the lowercase day name,
            // and every matching lock must have time slots; a null list gives false.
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
            // The closure day counts as set when the cached account closure has a date.
            DaysSysname.AccountClosureDay -> (cashedData?.limitsWrapperModel?.accountClosure?.localDateTime?.valueLt?.toString() != null)
        }
    }
    /**
     * Tells createDailyRequestLimit whether the server locks the day for the whole day, used when
     * the user has made no radio choice.
     */
    private val isTimelockedFromJson: (DaysSysname) -> Boolean = { daySysname ->
        when (daySysname) {
            // Monday counts as locked when an indefinite slot runs from 0 to 0 or ends at 2400.
            DaysSysname.Monday -> cashedData?.limitsWrapperModel?.indefinitelyTimeLocks?.filterIsInstance<LimitTimeSlotsResponse>()
                ?.any { it.from == 0 && it.to == 0 || it.to == 2400 } == true
            // The other days count as locked when any matching daily lock has allDayLock set.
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

    // Returns false and stores the error for sysname when an activated limit is empty or out of range
    private fun validateIfItShould(limitModel: DetailsAccountDataFactory.LimitValidationFields, sysname: DetailsAccountDataFactory.HashmapSysnames?): Boolean {
        if (limitModel.isActivated == true) {
            // An activated period with neither a spinner value nor a typed value fails with the
            // fill-field error.
            if (limitModel.spinnerValue?.value.isNullOrBlank() && limitModel.value.isNullOrEmpty()) {
                sysname?.let {
                    val newValue = cashedChangedUserLimits[it]?.copy(errorText = R.string.account_details_fill_field)
                        ?: DetailsAccountDataFactory.LimitValidationFields(errorText = R.string.account_details_fill_field)
                    cashedChangedUserLimits[it] = newValue
                }
                return false
            }
            // Only "Other" amounts are checked further, because spinner values come from the
            // server's options.
            if (limitModel.isOtherSelected == true) {
                // A blank "Other" amount fails with the fill-field error, stored on the existing
                // edit or a new one.
                if (limitModel.value.isNullOrBlank()) {
                    sysname?.let {
                        val newValue = cashedChangedUserLimits[it]?.copy(errorText = R.string.account_details_fill_field)
                            ?: DetailsAccountDataFactory.LimitValidationFields(errorText = R.string.account_details_fill_field)
                        cashedChangedUserLimits[it] = newValue
                    }
                    return false
                }
                // An amount outside min..max fails, for example "5" or "100000000", with the
                // message chosen by correctErrorMessageWithMinMax.
                if (limitModel.value.toDoubleOrNullCustom().isGreaterThanOrEqual(min).not() || limitModel.value.toDoubleOrNullCustom().isSmallerThanOrEqual(max).not()) {
                    val id = correctErrorMessageWithMinMax(sysname)
                    sysname?.let {
                        val newValue = cashedChangedUserLimits[it]?.copy(errorText = id)
                            ?: DetailsAccountDataFactory.LimitValidationFields(errorText = id)
                        cashedChangedUserLimits[it] = newValue
                    }
                    return false
                }
            }
        }
        // Inactive periods and valid amounts pass without changing any stored error.
        return true
    }

}
