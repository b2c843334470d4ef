package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.toIntOrZero
import java.util.EnumMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.limits.DayLimitsModel
import novi.bluebrown.library.account.models.limits.SingleLimit

class GamblingDataFactory {


    private var cashedData: AccountDetailsModel? = null

    private val singleWagerMap: EnumMap<DetailsAccountDataFactory.HashmapSysnames, SingleWagerLimit> =
            EnumMap(DetailsAccountDataFactory.HashmapSysnames::class.java)

    enum class DaysSysname {
        Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday, AccountClosureDay
    }
    
    enum class RadioButtonSysname {
        Yes, No, Time
    }

    // Returns true when the locally edited single wager limit differs from the cached one.
    private fun compareWager(): Boolean {

        // The server side counts as activated whenever it holds a current limit, whatever its
        // value.
        var isLimitActivated = (cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit != null)

        val custom = cashedData?.limitsWrapperModel?.limits?.sportsbookWagerLimits?.noneLimit?.currentLimit?.value
        var savedInLocalStorage = singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.isActivated == true || isLimitActivated

        // A change of activation state alone counts as a difference, whatever the values.
        return if(singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.isActivated == isLimitActivated) {
            // Counts as unchanged only when the entry exists and its default value, parsed with
            // toIntOrZero, equals the cached value; a missing entry makes the let receive null.
            !(savedInLocalStorage && singleWagerMap[DetailsAccountDataFactory.HashmapSysnames.SingleWager]?.defaultValue?.toIntOrZero().let { it != null && it != custom })
        } else true
    }

    // Returns true when the locally edited limit differs from the limit stored in the cached account data.
    private fun compareMapWithJson(localLimit: DetailsAccountDataFactory.LimitValidationFields?, jsonLimit: SingleLimit?): Boolean {

        if (localLimit == null) {
            return false
        }

        // When the user never touched the switch, the activation state follows the cached data, so
        // an untouched field never reports a change.
        val isFieldActivatedInMap = localLimit.isActivated ?: (jsonLimit?.currentLimit != null)
        // The free-entry field counts as selected when the cached current limit is not one of the
        // offered options.
        var isOtherSelectedInMap = localLimit.isOtherSelected ?: (jsonLimit?.options != null && jsonLimit.options?.contains(jsonLimit.currentLimit) == false)

        return when {
            isFieldActivatedInMap != (jsonLimit?.currentLimit != null) -> true
            // With an option selected, the spinner value is compared; with the free-entry field
            // selected, the typed value is compared instead.
            isFieldActivatedInMap && isOtherSelectedInMap.not().let {
                it && localLimit.spinnerValue?.value != null && jsonLimit?.currentLimit?.value != localLimit.spinnerValue?.value.toIntOrZero() }  -> true
            isFieldActivatedInMap && isOtherSelectedInMap && localLimit.value != null && jsonLimit?.currentLimit?.value != localLimit.value.toIntOrZero() -> true
            else -> false
        }
    }

    /**
     * Forcing the earlier option choice checks No and unchecks Yes and Time, ignoring the day
     * data.
     */
    private fun createRadioButtonList(isCheckedFromOptionsBefore: Boolean = false): (Pair<DayLimitsModel, DaysSysname>) -> List<Triple<RadioButtonSysname, Int, Boolean>> =
            { triple ->
                listOf(
                        Triple(RadioButtonSysname.Yes, R.string.text_switch_on, if (isCheckedFromOptionsBefore) false else triple.first.name.isNotEmpty()),
                        Triple(RadioButtonSysname.No, R.string.text_switch_off, if (isCheckedFromOptionsBefore) true else triple.first.name.isNullOrEmpty()),
                        Triple(RadioButtonSysname.Time, R.string.text_time_r_switch, if (isCheckedFromOptionsBefore) false else triple.first.isFieldTime
                                ?: false))
            }

    /**
     * Only daily keys resolve to their daily, weekly and monthly triple; weekly, monthly or other
     * keys give null.
     */
    private fun findTheCorrectDailyWeeklyMonthlySysnames(limit: DetailsAccountDataFactory.HashmapSysnames?) = when(limit) {
        DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.StakeLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.StakeLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.StakeLimitsMonthly)
        DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.LossLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.LossLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.LossLimitsMonthly)
        DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily -> Triple(DetailsAccountDataFactory.HashmapSysnames.DepositLimitsDaily, DetailsAccountDataFactory.HashmapSysnames.DepositLimitsWeekly, DetailsAccountDataFactory.HashmapSysnames.DepositLimitsMonthly)
        else -> null
    }

    private fun getDateFromJson(dateSysname: DaysSysname, calendar: CalendarIntention, timePicker: DetailsAccountDataFactory.TimePicker): String? {

        // AccountClosureDay has no schedule, so it always yields null; only the first period of a
        // day is read.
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

        // The caption must contain a colon, e.g. "08:30" gives "08" for hours and "30" for
        // minutes; without one, get(1) throws.
        return if (calendar == CalendarIntention.FROM) {
            if (timePicker == DetailsAccountDataFactory.TimePicker.Hours) jsonLimit?.startTime?.caption?.split(":")?.get(0)
            else jsonLimit?.startTime?.caption?.split(":")?.get(1)
        } else {
            if (timePicker == DetailsAccountDataFactory.TimePicker.Hours) jsonLimit?.endTime?.captionWithConvertCheck()?.split(":")?.get(0)
            else jsonLimit?.endTime?.captionWithConvertCheck()?.split(":")?.get(1)
        }
    }

}
