package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.utils.extensions.isGreaterThanOrEqual
import norbevel.novi.sportsbook.utils.extensions.isSmallerThanOrEqual
import norbevel.novi.sportsbook.utils.extensions.toDoubleOrNullCustom
import java.util.EnumMap

class GamblingDataFactory(
    val min: Double,
    val max: Double,
    /** Returns the error message id shown when a value lies outside min/max */
    val correctErrorMessageWithMinMax: (sysname: DetailsAccountDataFactory.HashmapSysnames?) -> Int
) {
    val cashedChangedUserLimits: EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitValidationFields> = EnumMap(DetailsAccountDataFactory.HashmapSysnames::class.java)

    // Returns false and stores the error for sysname when an activated limit is empty or out of range
    private fun validateIfItShould(limitModel: DetailsAccountDataFactory.LimitValidationFields, sysname: DetailsAccountDataFactory.HashmapSysnames?): Boolean {
        // A limit whose isActivated is false or null is always valid.
        if (limitModel.isActivated == true) {
            // Fails only when neither a spinner value nor typed text exists. Whitespace-only typed
            // text passes here and is caught by the blank check below when "other" is selected.
            if (limitModel.spinnerValue?.value.isNullOrBlank() && limitModel.value.isNullOrEmpty()) {
                // With a null sysname no error is cached, but validation still fails.
                sysname?.let {
                    // Copying the cached entry replaces only errorText and keeps the user's other
                    // cached changes. Without an entry, a default one holding just the error is
                    // stored.
                    val newValue = cashedChangedUserLimits[it]?.copy(errorText = R.string.account_details_fill_field)
                        ?: DetailsAccountDataFactory.LimitValidationFields(errorText = R.string.account_details_fill_field)
                    cashedChangedUserLimits[it] = newValue
                }
                return false
            }
            // Only a custom "other" value is checked against min and max. A value picked from the
            // spinner skips the range check.
            if (limitModel.isOtherSelected == true) {
                if (limitModel.value.isNullOrBlank()) {
                    sysname?.let {
                        val newValue = cashedChangedUserLimits[it]?.copy(errorText = R.string.account_details_fill_field)
                            ?: DetailsAccountDataFactory.LimitValidationFields(errorText = R.string.account_details_fill_field)
                        cashedChangedUserLimits[it] = newValue
                    }
                    return false
                }
                // The value must pass both bound checks, so failing either one reports the min/max
                // error.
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
        return true
    }

    enum class RadioButtonSysname {
        Yes,
        No,
        Time
    }

    data class SelectedTimeUserOptionUIToFactoryModel(
        val value: String? = null,
        val timePicker: DetailsAccountDataFactory.TimePicker? = null,
        val fromOrTo: CalendarIntention? = null,
        val dateSysname: DaysSysname
    )

    data class SelectedTimeUserOption(
        val time: String, val minutes: String, val fromOrTo: CalendarIntention
    )

    enum class DaysSysname {
        Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday,

        AccountClosureDay
    }

    data class SingleWagerLimit(
        val isActivated: Boolean? = null,
        val defaultValue: String? = null,
        val errorText: Int? = null
    )

}
