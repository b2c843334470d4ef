package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.managers.CalendarIntention
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.responses.UserAccountLimitsResponseModel

class GamblingDataFactory {

    /**
     * The last account details, whose limits are replaced after each successful limits update.
     */
    private var cashedData: AccountDetailsModel? = null
    /**
     * Edits not yet saved, keyed by the period-specific key, such as DepositLimitsDaily.
     */
    private val cashedChangedUserLimits =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitValidationFields>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )

    /**
     * Button state per aggregate limit key, which updateCashedJsonLimit sets to disabled after
     * every response.
     */
    private val limitsPassword =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitsPassWordMap>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )

    internal val availableHoursSelectedButton =
        EnumMap<DaysSysname, RadioButtonSysname>(DaysSysname::class.java)

    internal val availableHoursAndAccountDateSelected =
        EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>>(DaysSysname::class.java)


    private val singleWagerMap =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, SingleWagerLimit>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )


    /**
     * The latest response outcome per aggregate key, with messages on success and field errors on
     * failure.
     */
    private val responseStatusMessage =
        EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.ResponseCallMessages>(
            DetailsAccountDataFactory.HashmapSysnames::class.java
        )

    internal var tempHoursValue =
        EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)

    internal var tempMinutesValue =
        EnumMap<DaysSysname, HashMap<CalendarIntention, String>>(DaysSysname::class.java)

    /**
     * The expression body returns a lambda rather than running it, so nothing changes until a
     * caller invokes the returned function with the response and the key it belongs to.
     */
    fun updateCashedJsonLimit() = { it: Pair<UserAccountLimitsResponseModel, DetailsAccountDataFactory.HashmapSysnames?> ->
        val (newLimits, sysname) = it
        when (sysname) {
            // Daily, weekly and monthly keys fold into the aggregate key, so the status message
            // and button state live under DepositLimits whichever period was sent.
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly,
            DetailsAccountDataFactory.HashmapSysnames.DepositLimits -> {

                // A null success counts as failure, and then each field error's message is shown,
                // with a missing message becoming an empty string.
                responseStatusMessage[DetailsAccountDataFactory.HashmapSysnames.DepositLimits] =
                    DetailsAccountDataFactory.ResponseCallMessages(
                        response = if (newLimits.success == true) newLimits.messages else newLimits.errors?.fields?.map { it.message ?: "" },
                        state = newLimits.success ?: false
                    )

                // Pending edits are dropped only after a successful save, so a failed call keeps
                // the user's entries for a retry.
                if(newLimits.success == true) {
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly)
                    cashedChangedUserLimits.remove(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly)
                }

                // The button is disabled whether the call succeeded or not, and a missing entry is
                // left without a value rather than created.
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
            // A successful save clears the whole single wager map, not just one key.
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

                // All four day-keyed maps are cleared together so selected buttons, chosen times
                // and the temporary hour and minute text cannot fall out of step.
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
        }
        if (newLimits.success == true) {
            // This runs for any key, including null or one with no branch above, and does nothing
            // while no account details are cached.
            cashedData = cashedData?.copy(
                limitsModel = newLimits.limitsModel
            )}
    }

}
