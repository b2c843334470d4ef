package norbevel.novi.sportsbook.data_factories.user_acount

/**
 * Account details screen data: the sysnames that key the user's unsaved edits, the flows the
 * screen triggers, and the per-field state kept for each of them.
 */
class DetailsAccountDataFactory {

    /** Keys of the edit maps: account management options, limits and their periods. */
    enum class HashmapSysnames {
        TimeOut,
        SelfExclusion,
        AccountClosure,
        AccountClosureDurationOptions,
        SuspendAccount,
        RemoveAccount,
        InitializeLookBackPeriod,
        DepositLimits,
        DepositLimitsDaily,
        DepositLimitsWeekly,
        DepositLimitsMonthly,
        LossLimits,
        LossLimitsDaily,
        LossLimitsWeekly,
        LossLimitsMonthly,
        StakeLimits,
        StakeLimitsDaily,
        StakeLimitsWeekly,
        StakeLimitsMonthly,
        TimeLimits,
        SingleWager,
        AvailablePeriod
    }

    /** The section of the screen an action comes from. */
    enum class FlowTriggered {
        TimeOut,
        SelfExclusion,
        AccountClosure,
        DepositLimits,
        LossLimits,
        StakeLimit,
        SingleWager,
        AvailableHours,
        Unknown
    }

    /** The period (or closure duration) inside a flow. */
    enum class InnerFlowTriggered {
        Daily,
        Weekly,
        Monthly,
        AccountClosure
    }

    /** Keys of the expanded sections; a section is expanded while its key is stored. */
    enum class ExpandCollapseViewSysname {
        IsTimeOutExpand,
        IsSelfExclusionExpand,
        IsAccountClosureExpand,
        IsDepositLimitExpand,
        IsLossLimitExpand,
        IsStakeLimitsExpand,
        IsSingleWagerLimitExpand,
        IsAvailableHoursExpand
    }

    enum class ButtonState {
        STATE_ENABLED,
        STATE_DISABLED,
        STATE_LOADING
    }

    enum class ButtonClicked {
        Save
    }

    /** Events of the availability time picker. */
    enum class TimePicker {
        Hours,
        Minutes,
        OkButton,
        Clear
    }

    /** One spinner choice; caption is a string resource, title the server caption. */
    data class SpinnerLimit(
        val caption: Int? = null,
        val title: String? = null,
        val value: String? = null,
        val sysname: String? = null
    )

    /** The user's unsaved edit of one account management option (time-out, self-exclusion, closure). */
    data class AccountManagementFields(
        val spinnerSelectedValue: SpinnerLimit? = null,
        val dateSelectedValue: String? = null,
        val passwordValue: String? = null,
        val message: String? = null,
        val buttonState: ButtonState = ButtonState.STATE_DISABLED
    )

    /** The user's unsaved edit of one limit period; null fields fall back to the stored limit. */
    data class LimitValidationFields(
        val isActivated: Boolean? = null,
        val isOtherSelected: Boolean? = null,
        val spinnerValue: SpinnerLimit? = null,
        val value: String? = null,
        val errorText: Int? = null,
        val shouldHaveActivateSaveButton: Boolean = false
    )

    /** Password typed for a limit group, its messages (string resources) and the save button state. */
    data class LimitsPassWordMap(
        val passwordValue: String? = null,
        val message: Int? = null,
        val errorMessage: Int? = null,
        val buttonState: ButtonState = ButtonState.STATE_DISABLED
    )

    /** Outcome of the last save of a limit: the messages to show and whether it succeeded. */
    data class ResponseCallMessages(
        val response: List<String>? = null,
        val state: Boolean = false
    )
}
