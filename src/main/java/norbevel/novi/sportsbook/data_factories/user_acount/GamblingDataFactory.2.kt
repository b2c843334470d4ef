package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ButtonState
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ExpandCollapseViewSysname
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.FlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ResponseCallMessages
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.SpinnerLimit
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodDateModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.CyResponsibleGamblingDataFactoryConformer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.EnumMap
import java.util.Locale
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.bluebrown.library.account.models.limits.DetailedLimitValue
import novi.bluebrown.library.account.models.limits.LimitTypes

/**
 * Keeps the server account data alongside the user's unsaved edits for account management, classic
 * limits, single wager and availability periods, each in an EnumMap keyed by sysname.
 */
class GamblingDataFactory {
    /** Contains all the cashed data from backend */
    private var cashedData: AccountDetailsModel? = null

    /** Contains all changed user data */
    private val cashedChangedUserAccountManagement = EnumMap<HashmapSysnames, AccountManagementFields?>(HashmapSysnames::class.java)

    /** Classic limits map with sysnames as keys and value their respective values */
    private val cashedChangedUserLimits = EnumMap<HashmapSysnames, LimitValidationFields>(HashmapSysnames::class.java)

    /** Used to see if a view is expanded or not using the Expand/Colapse View Sysnames */
    private val expandedViews = EnumMap<ExpandCollapseViewSysname, Boolean>(ExpandCollapseViewSysname::class.java)

    /** Keep in memory user inserted password for limits */
    private val limitsPassword = EnumMap<HashmapSysnames, LimitsPassWordMap?>(HashmapSysnames::class.java)

    /** Radio button selected by the user for the available hours of each day */
    private val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)


    /** Incorporates user selected hours for intervals */
    private val availableHoursAndAccountDateSelected = EnumMap<DaysSysname, List<SelectedTimeUserOption>>(DaysSysname::class.java)

    /** Incorporates single wager switch button state and value */
    private val singleWagerMap = EnumMap<HashmapSysnames, SingleWagerLimit>(HashmapSysnames::class.java)

    /** Response status messages for limits */
    private val responseStatusMessage = EnumMap<HashmapSysnames, ResponseCallMessages>(HashmapSysnames::class.java)



    /** Temporary hour values per day and calendar intention */
    var tempHoursValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)
    /** Temporary minute values per day and calendar intention */
    var tempMinutesValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)







    /**
     * Country-specific conformer, created once with the factory.
     */
    private val dataFactoryConformer: CyResponsibleGamblingDataFactoryConformer = CyResponsibleGamblingDataFactoryConformer()



    /** First option of the cached account management data for the given sysname, or empty */
    private val cashedDataFromJsonUsername: (HashmapSysnames) -> String = {
        val options = cashedData?.accountManagementOptions
        when(it){
            // Time-out and closure entries fall back to the first option's sysname, but
            // self-exclusion falls back to its value. Missing data or an empty option list gives
            // "".
            HashmapSysnames.TimeOut -> options?.bettingTimeout?.options?.firstOrNull()?.sysname ?: ""
            HashmapSysnames.SelfExclusion -> options?.selfExclusion?.options?.firstOrNull()?.value ?: ""
            HashmapSysnames.AccountClosureDurationOptions -> options?.closeAccount?.durationOptions?.firstOrNull()?.sysname ?: ""
            HashmapSysnames.AccountClosure -> options?.closeAccount?.reasonOptions?.firstOrNull()?.sysname ?: ""
            else -> ""
        }
    }



    /** Return resource string id for mandatory field */
    private val mandatoryError: (HashmapSysnames) -> Int = {
        when(it){
            // Account closure asks for a reason. The three duration-based options share the "no
            // time selected" message.
            HashmapSysnames.AccountClosure -> R.string.noReasonSelected
            HashmapSysnames.TimeOut -> R.string.noTimeSelected
            HashmapSysnames.SelfExclusion -> R.string.noTimeSelected
            HashmapSysnames.AccountClosureDurationOptions -> R.string.noTimeSelected
            // Availability, single wager and deposit limits report a zero limit. Loss and stake
            // limits fall to the generic message here, unlike in correctErrorMessageWithMinMax.
            HashmapSysnames.AvailablePeriod,
            HashmapSysnames.DepositLimitsDaily,
            HashmapSysnames.DepositLimitsWeekly,
            HashmapSysnames.DepositLimitsMonthly,
            HashmapSysnames.SingleWager,
            HashmapSysnames.DepositLimits -> R.string.limitCantBeZero
            else -> R.string.pleaseInsertUserInputToSave
        }
    }



    /** Whether the cached availability limits have a time period for the day */
    private val isTimeSelectedFromJson: (DaysSysname) -> Boolean = {
        val detailedLimitValue = cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue
        when(it){
            // A day counts as selected only when its period list has at least one entry. A null
            // day or an empty list gives false.
            DaysSysname.Monday -> detailedLimitValue?.monday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Tuesday -> detailedLimitValue?.tuesday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Wednesday -> detailedLimitValue?.wednesday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Thursday -> detailedLimitValue?.thursday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Friday -> detailedLimitValue?.friday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Saturday -> detailedLimitValue?.saturday?.limitTimePeriod?.firstOrNull() != null
            DaysSysname.Sunday -> detailedLimitValue?.sunday?.limitTimePeriod?.firstOrNull() != null
            else -> false
        }
    }



    /** Whether the cached availability limits lock the day out all day */
    private val isTimelockedFromJson: (DaysSysname) -> Boolean = {
        val detailedLimitValue = cashedData?.limitsWrapperModel?.limits?.availabilityLimits?.noneLimit?.detailedLimitValue
        when(it){
            // "== true" makes a missing day or a null flag count as not locked.
            DaysSysname.Monday -> detailedLimitValue?.monday?.isLockedOutAllDay == true
            DaysSysname.Tuesday -> detailedLimitValue?.tuesday?.isLockedOutAllDay == true
            DaysSysname.Wednesday -> detailedLimitValue?.wednesday?.isLockedOutAllDay == true
            DaysSysname.Thursday -> detailedLimitValue?.thursday?.isLockedOutAllDay == true
            DaysSysname.Friday -> detailedLimitValue?.friday?.isLockedOutAllDay == true
            DaysSysname.Saturday -> detailedLimitValue?.saturday?.isLockedOutAllDay == true
            DaysSysname.Sunday -> detailedLimitValue?.sunday?.isLockedOutAllDay == true
            else -> false
        }
    }



    /** Today's date, computed once */
    private val returnToday: String by lazy {
        // Evaluated on first access and then fixed for the life of the factory. A factory kept
        // past midnight still returns the earlier day. The pattern zero-pads day and month, with a
        // four-digit year.
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
    }



    /** Create Limits errors messages for max and min */
    private val correctErrorMessageWithMinMax: (HashmapSysnames) -> Int = {
        when(it){
            // Any classic limit, whether the parent or a daily, weekly or monthly one, and single
            // wager give the zero-limit message. Everything else asks for input.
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
     * Chains one dayAvailability step per day, Monday through Sunday. The chain's return value is
     * discarded and modifiedDateList is returned, so the result depends on the chain filling that
     * map in place. A null DetailedLimitValue passes null for every day.
     */
    private val createAvailableLimitDateList: (DetailedLimitValue?) -> EnumMap<DaysSysname, AvailabilityPeriodDateModel> = {
        val modifiedDateList = EnumMap<DaysSysname, AvailabilityPeriodDateModel>(DaysSysname::class.java)
        val dayAvailabilityEndFunction: (EnumMap<DaysSysname, AvailabilityPeriodDateModel>) -> EnumMap<DaysSysname, AvailabilityPeriodDateModel> = dayAvailability(it?.monday, R.string.dayMonday, DaysSysname.Monday)
            .curriedChain( dayAvailability(it?.tuesday, R.string.dayTuesday, DaysSysname.Tuesday))
            .curriedChain( dayAvailability(it?.wednesday, R.string.dayWednesday, DaysSysname.Wednesday))
            .curriedChain( dayAvailability(it?.thursday, R.string.dayThursday, DaysSysname.Thursday))
            .curriedChain( dayAvailability(it?.friday, R.string.dayFriday, DaysSysname.Friday))
            .curriedChain( dayAvailability(it?.saturday, R.string.daySaturday, DaysSysname.Saturday))
            .curriedChain( dayAvailability(it?.sunday, R.string.daySunday, DaysSysname.Sunday))



        dayAvailabilityEndFunction(modifiedDateList)
        modifiedDateList
    }



    /**
     * Maps each limit sysname to its backend type. Single wager, account management sysnames and
     * any unlisted sysname give N.
     */
    private val limitType: (HashmapSysnames) -> LimitTypes = {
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
    private val accountSetErrors: (Pair<HashmapSysnames, GeneralApiModel>) -> Unit = {
        val name = it.first
        val model = it.second

        cashedChangedUserAccountManagement[name] = cashedChangedUserAccountManagement[name]?.copy(message = model.message)

    }



    /** Selected Value's from spinners */
    private val selectedSysname: (HashmapSysnames) -> String = {
        val spinnerOptions = cashedChangedUserAccountManagement[it]?.spinnerSelectedValue
        spinnerOptions?.sysname ?: cashedDataFromJsonUsername(it)
    }
    /**
     * Uses the same fallback as selectedSysname, but reads the spinner's value rather than its
     * sysname.
     */
    private val selectedValue: (HashmapSysnames) -> String = {
        val spinnerOptions = cashedChangedUserAccountManagement[it]?.spinnerSelectedValue
        spinnerOptions?.value ?: cashedDataFromJsonUsername(it)
    }



    /** Selected duration date, or today when none is selected */
    private val selectedValueDurationOption: (HashmapSysnames) -> String = {
        val getItem = cashedChangedUserAccountManagement[it]?.dateSelectedValue
        getItem.let { limits ->
            limits ?: returnToday
        }
    }


    /** Password insert by user */
    private val password: (HashmapSysnames?) -> String = {
        when(it){
            // Account management passwords live on the changed-field entry. A missing entry gives
            // "".
            HashmapSysnames.SelfExclusion, HashmapSysnames.AccountClosure, HashmapSysnames.TimeOut, HashmapSysnames.AccountClosureDurationOptions -> {
                cashedChangedUserAccountManagement[it]?.passwordValue ?: ""
            }
            // Limit passwords live in limitsPassword, separate from the limit values, so clearing
            // limits also drops them.
            HashmapSysnames.DepositLimits, HashmapSysnames.LossLimits, HashmapSysnames.StakeLimits, HashmapSysnames.TimeLimits, HashmapSysnames.AvailablePeriod, HashmapSysnames.SingleWager -> {
                limitsPassword[it]?.passwordValue ?: ""
            }
            else -> ""
        }
    }



    /** Clear management option data */
    private val clearManagementOption: (HashmapSysnames) -> Unit = {
        cashedChangedUserAccountManagement.remove(it)
    }



    /** Clear Limits data */
    private val clearLimits: (HashmapSysnames) -> Unit = {
        cashedChangedUserLimits.remove(it)
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
    }



    /** Clear availability Limits data */
    private val clearAvailabilityLimits: (HashmapSysnames) -> Unit = {
        availableHoursSelectedButton.clear()
        availableHoursAndAccountDateSelected.clear()
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
        tempHoursValue.clear()
        tempMinutesValue.clear()
    }



    /** Clear Single Wager Limit data */
    private val clearSingleWager: (HashmapSysnames) -> Unit = {
        singleWagerMap.clear()
        limitsPassword.remove(it)
        responseStatusMessage.remove(it)
    }



    /** Clear the expanded state of the view that belongs to the flow */
    private val clearExpandCollapse: (FlowTriggered) -> Unit = {
        val sysname = fetchRightSysnameForCollapse(it)
        if (sysname != null) {
            // Removes only the expand state of the view tied to this flow. Other views keep
            // theirs.
            run {
                expandedViews.remove(sysname)
            }
        }
    }





    /** Used to trigger and update respective field */
    private val updateSpinnerValue: (Pair<HashmapSysnames?, SpinnerLimit?>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when (name) {
            // Updates only when an entry already exists for the sysname. Otherwise the spinner
            // choice is dropped.
            HashmapSysnames.TimeOut,
            HashmapSysnames.SelfExclusion,
            HashmapSysnames.AccountClosure,
            HashmapSysnames.AccountClosureDurationOptions -> {
                // The value may be null, which clears the selected spinner value on the copied
                // entry.
                cashedChangedUserAccountManagement[name]?.let { old -> cashedChangedUserAccountManagement.put(name, old.copy(spinnerSelectedValue = value)) }
            }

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
                // isOther follows the new selection: true only when its sysname equals "Other". A
                // null selection sets it false. Without an existing entry nothing is stored.
                cashedChangedUserLimits[name]?.let { old ->
                    cashedChangedUserLimits.put(name, old.copy(isOther = value?.sysname == otherSysname, spinnerLimit = value))
                }
            }
            else -> {}
        }
        name
    }


    private val otherSysname = "Other"
    private val min = 10.00.toDouble()
    private val max = 99999999.00.toDouble()

    /** Used to trigger and update respective field */
    private val updateDateValue: (Pair<HashmapSysnames, String>) -> Unit = {
        val name = it.first
        val value = it.second

        when(name) {
            // Only the closure duration keeps a picked date. For any other sysname the date is
            // ignored.
            HashmapSysnames.AccountClosureDurationOptions -> {
                cashedChangedUserAccountManagement[name]?.let { old -> cashedChangedUserAccountManagement.put(name, old.copy(dateSelectedValue = value)) }
            }
            else -> {}

        }
    }






    private val updateCheckBoxValue: (Pair<HashmapSysnames?, Boolean>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        if (name != null) {
            // A checkbox change on a sysname with no entry is ignored.
            cashedChangedUserLimits[name]?.let { old -> cashedChangedUserLimits.put(name, old.copy(checkBoxValue = value)) }
        }
        name
    }



    private val updateFilterUserInput: (Pair<HashmapSysnames?, String>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when(name) {
            HashmapSysnames.SingleWager -> {
                // The first input for single wager creates the entry already switched on. Later
                // inputs keep the current switch state.
                when (val old = singleWagerMap[name]) {
                    null -> {
                        singleWagerMap.put(name, SingleWagerLimit(enabled = true, userInput = value))
                    }
                    else -> {
                        singleWagerMap.put(name, old.copy(userInput = value))
                    }
                }
            }
            else -> {
                if (name != null) {
                    // Editing the input clears the previous error message, so a stale error is not
                    // shown for the new value. A missing entry means no update.
                    cashedChangedUserLimits[name]?.let { old -> cashedChangedUserLimits.put(name, old.copy(filterUserInput = value, errorMessage = null)) }
                }
            }

        }
        name
    }


    private val updateSwitchValue: (Pair<HashmapSysnames?, Boolean>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second


        if (name != null) {
            // The switch only changes an existing entry. Toggling before any input has been typed
            // stores nothing.
            singleWagerMap[name]?.let { old -> singleWagerMap.put(name, old.copy(enabled = value)) }
        }
        name
    }



    private val updatePasswords: (Pair<HashmapSysnames?, String>) -> HashmapSysnames? = {
        val name = it.first
        val value = it.second

        when (name) {
            // The closure duration option is not in this group, so a password typed for it is not
            // stored here.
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
                // The first password creates the entry. Later ones keep the stored button state
                // and replace only the password.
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
     * Recomputes the save button for the group a changed field belongs to.
     */
    private val updateSaveButtonState: (HashmapSysnames?) -> Unit = {
        when(it) {
            // The changed field is compared first. Then all four sysnames of its group are passed,
            // so a change to any period also refreshes the parent's button.
            HashmapSysnames.DepositLimits,HashmapSysnames.DepositLimitsDaily,HashmapSysnames.DepositLimitsWeekly,HashmapSysnames.DepositLimitsMonthly -> {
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
            HashmapSysnames.SingleWager -> {
                val isEnabled = compareWager()
                val buttonState = if(isEnabled) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED
                // With no password entry yet, copy yields null and the map holds null. The state
                // is kept only after a password entry exists.
                limitsPassword[HashmapSysnames.SingleWager] = limitsPassword[HashmapSysnames.SingleWager]?.copy(buttonState = buttonState)
            }
            // Unlike single wager, availability creates the password entry when it is missing, so
            // its button state is always stored.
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
            HashmapSysnames.SelfExclusion, HashmapSysnames.TimeOut, HashmapSysnames.AccountClosure, HashmapSysnames.AccountClosureDurationOptions -> {
                val state = cashedChangedUserAccountManagement[it]
                // Enabled exactly when a non-empty password was typed. A missing entry or a null
                // or empty password disables it.
                val isEnabled = !state?.passwordValue.isNullOrEmpty()
                // A missing entry stays null, so no button state is stored for it.
                cashedChangedUserAccountManagement[it] = cashedChangedUserAccountManagement[it]?.copy(buttonState = if(isEnabled) ButtonState.STATE_ENABLED else ButtonState.STATE_DISABLED)
            }
            else -> {}
        }
    }

}
