package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.AccountManagementFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.ButtonState
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.FlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.HashmapSysnames
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.InnerFlowTriggered
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitValidationFields
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.LimitsPassWordMap
import norbevel.novi.sportsbook.data_factories.user_acount.DetailsAccountDataFactory.SpinnerLimit
import java.util.EnumMap
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.bluebrown.library.account.models.limits.LimitTypes

class GamblingDataFactory {

    /**
     * EnumMap keyed by sysname; entries appear only once checkIfNeedToInit creates them.
     */
    private val cashedChangedUserAccountManagement =
        EnumMap<HashmapSysnames, AccountManagementFields>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    private val cashedChangedUserLimits =
        EnumMap<HashmapSysnames, LimitValidationFields>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    /**
     * Values are nullable, so a missing key and a stored null both read as null and both count as
     * "needs init" below.
     */
    private val limitsPassword = EnumMap<HashmapSysnames, LimitsPassWordMap?>(HashmapSysnames::class.java)

    private val singleWagerMap = EnumMap<HashmapSysnames, SingleWagerLimit>(HashmapSysnames::class.java)

    //region must init
    val limitType: (HashmapSysnames) -> LimitTypes

    val accountSetErrors: (Pair<HashmapSysnames, GeneralApiModel?>) -> Unit

    val selectedSysname: (HashmapSysnames) -> String

    val selectedValue: (HashmapSysnames) -> String

    val selectedValueDurationOption: (HashmapSysnames) -> String

    val password: (HashmapSysnames) -> String

    /**
     * Lazy, so the string is computed on the first read of returnToday and reused afterwards.
     */
    private val returnTodayDelegate: Lazy<String>

    private val returnToday: String
        get() = returnTodayDelegate.value

    val clearManagementOption: (HashmapSysnames?) -> Unit

    val clearLimits: (HashmapSysnames) -> Unit

    val clearAvailabilityLimits: (HashmapSysnames) -> Unit

    val clearSingleWager: (HashmapSysnames) -> Unit

    val clearExpandCollapse: (FlowTriggered) -> Unit
    //endregion

    val updateSpinnerValue: (Pair<HashmapSysnames, SpinnerLimit>) -> HashmapSysnames?

    val updateDateValue: (Pair<HashmapSysnames, String?>) -> Unit


    val updateCheckBoxValue: (Pair<HashmapSysnames, Boolean>) -> HashmapSysnames?

    val updateFilterUserInput: (Pair<HashmapSysnames, String>) -> HashmapSysnames?

    val updateSwitchValue: (Pair<HashmapSysnames, Boolean>) -> HashmapSysnames?

    val updatePasswords: (Pair<HashmapSysnames, String>) -> HashmapSysnames?

    val updateSaveButtonState: (HashmapSysnames) -> Unit

    //region init methods
    // Creates empty cache entries for the sysname a flow resolves to, if they don't exist yet.
    fun <T : Any?> checkIfNeedToInit(innerFlow: InnerFlowTriggered): (Pair<FlowTriggered, T?>) -> Pair<HashmapSysnames, T?> =
        {
            val sysname = fetchRightSysnameForPassword(it.first)
            val exactSysname = fechExactSysnameOfLimits(Pair(sysname, innerFlow))
            val fetchSysname = exactSysname ?: sysname

            when (fetchSysname) {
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
                // Period limits keep validation state under the exact sysname but password state
                // under the sysname from fetchRightSysnameForPassword, so these two maps can be
                // keyed differently for the same flow.
                HashmapSysnames.DepositLimitsDaily,
                HashmapSysnames.DepositLimitsWeekly,
                HashmapSysnames.DepositLimitsMonthly,
                HashmapSysnames.LossLimitsDaily,
                HashmapSysnames.LossLimitsWeekly,
                HashmapSysnames.LossLimitsMonthly,
                HashmapSysnames.StakeLimitsDaily,
                HashmapSysnames.StakeLimitsWeekly,
                HashmapSysnames.StakeLimitsMonthly -> {
                    // When no exact sysname resolves, no validation entry is created and only the
                    // password entry is ensured.
                    exactSysname?.let {
                        // Existing entries are never replaced, so calling this again for the same
                        // flow keeps edits already cached.
                        if (cashedChangedUserLimits[it] == null) {
                            cashedChangedUserLimits[it] = LimitValidationFields()
                        }
                    }

                    if (limitsPassword[sysname] == null && sysname != null)
                        limitsPassword[sysname!!] = LimitsPassWordMap()
                }
                // Parent limit groups need only password state, not per-period validation fields.
                HashmapSysnames.DepositLimits,
                HashmapSysnames.LossLimits,
                HashmapSysnames.TimeLimits,
                HashmapSysnames.StakeLimits -> {
                    if (limitsPassword[sysname] == null && sysname != null)
                        limitsPassword[sysname!!] = LimitsPassWordMap()
                }
                // Single wager needs both its own limit entry and password state, created
                // independently.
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
     * Only copies an existing password entry with the loading state and keeps its other fields; if
     * there is none, copy yields null and null is stored for that sysname.
     */
    fun setLoadingButton(first: FlowTriggered) {
        fetchRightSysnameForPassword(first).let { sysname ->
            limitsPassword[sysname] = limitsPassword[sysname]?.copy(
                buttonState = ButtonState.STATE_LOADING
            )
        }
    }

    //endregion

}
