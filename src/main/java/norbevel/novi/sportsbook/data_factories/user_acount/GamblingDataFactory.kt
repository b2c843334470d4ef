package norbevel.novi.sportsbook.data_factories.user_acount

import norbevel.novi.sportsbook.managers.CalendarIntention
import norbevel.novi.sportsbook.models.account_menu.AvailabilityPeriodDateModel
import norbevel.novi.sportsbook.ui.viewmodels.account_menu.accountConformers.countryConformers.CyResponsibleGamblingDataFactoryConformer
import java.util.EnumMap
import java.util.HashMap
import novi.bluebrown.library.account.models.AccountDetailsModel
import novi.bluebrown.library.account.models.GeneralApiModel
import novi.bluebrown.library.account.models.limits.DetailedLimitValue
import novi.bluebrown.library.account.models.limits.LimitTypes

/**
 * Form state lives in the EnumMaps below, and everything else goes through the constructor
 * callbacks.
 */
class GamblingDataFactory(
    private val otherSysname: String,
    private val min: Double,
    private val max: Double,
    private val dataFactoryConformer: CyResponsibleGamblingDataFactoryConformer,
    private val cashedDataFromJsonUsername: (DetailsAccountDataFactory.HashmapSysnames) -> String,
    private val mandatoryError: (DetailsAccountDataFactory.HashmapSysnames) -> Int,
    private val isTimeSelectedFromJson: (DaysSysname) -> Boolean,
    private val isTimelockedFromJson: (DaysSysname) -> Boolean,
    returnTodayDelegate: Lazy<Any>,
    private val correctErrorMessageWithMinMax: (DetailsAccountDataFactory.HashmapSysnames) -> Int,
    private val createAvailableLimitDateList: (jsonValue: DetailedLimitValue) -> EnumMap<DaysSysname, AvailabilityPeriodDateModel>,
    private val limitType: (DetailsAccountDataFactory.HashmapSysnames) -> LimitTypes,
    private val accountSetErrors: (Pair<DetailsAccountDataFactory.HashmapSysnames, GeneralApiModel?>) -> Unit,
    private val selectedSysname: (DetailsAccountDataFactory.HashmapSysnames) -> String?,
    private val selectedValue: (DetailsAccountDataFactory.HashmapSysnames) -> String,
    private val selectedValueDurationOption: (DetailsAccountDataFactory.HashmapSysnames) -> String,
    private val password: (DetailsAccountDataFactory.HashmapSysnames) -> String,
    private val clearManagementOption: (DetailsAccountDataFactory.HashmapSysnames) -> Unit,
    private val clearLimits: (DetailsAccountDataFactory.HashmapSysnames) -> Unit,
    private val clearAvailabilityLimits: (DetailsAccountDataFactory.HashmapSysnames) -> Unit,
    private val clearSingleWager: (DetailsAccountDataFactory.HashmapSysnames) -> Unit,
    private val clearExpandCollapse: (DetailsAccountDataFactory.FlowTriggered) -> Unit,
    private val updateSpinnerValue: (Pair<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.SpinnerLimit?>) -> DetailsAccountDataFactory.HashmapSysnames,
    private val updateDateValue: (Pair<DetailsAccountDataFactory.HashmapSysnames, String?>) -> Unit,
    private val updateCheckBoxValue: (Pair<DetailsAccountDataFactory.HashmapSysnames, Boolean?>) -> DetailsAccountDataFactory.HashmapSysnames?,
    private val updateFilterUserInput: (Pair<DetailsAccountDataFactory.HashmapSysnames, String?>) -> DetailsAccountDataFactory.HashmapSysnames?,
    private val updateSwitchValue: (Pair<DetailsAccountDataFactory.HashmapSysnames, Boolean?>) -> DetailsAccountDataFactory.HashmapSysnames?,
    private val updatePasswords: (Pair<DetailsAccountDataFactory.HashmapSysnames, String?>) -> DetailsAccountDataFactory.HashmapSysnames,
    private val updateSaveButtonState: (DetailsAccountDataFactory.HashmapSysnames?) -> Unit

) {

    // EnumMaps keyed by this type iterate Monday to Sunday, then AccountClosureDay, so changing
    // the order changes iteration order.
    enum class DaysSysname {
       Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday, AccountClosureDay
    }

    enum class RadioButtonSysname {
        Yes, No, Time
    }

    // The delegate is only evaluated on the first read of returnToday, not when the factory is
    // built.
    private val returnToday: Any by returnTodayDelegate

    // Stays null until cached account details are assigned.
    private var cashedData : AccountDetailsModel? = null

    // EnumMap throws on a null key, but null values are allowed, so get() returning null cannot
    // tell a missing entry from a stored null; containsKey() can.
    private val cashedChangedUserAccountManagement = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.AccountManagementFields?> (DetailsAccountDataFactory.HashmapSysnames::class.java)
    private val cashedChangedUserLimits = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitValidationFields> (DetailsAccountDataFactory.HashmapSysnames::class.java)
    private val expandedViews = EnumMap<DetailsAccountDataFactory.ExpandCollapseViewSysname,Boolean>(DetailsAccountDataFactory.ExpandCollapseViewSysname::class.java)
    private val limitsPassword = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.LimitsPassWordMap?>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    // A null value here is different from a missing day only through containsKey().
    internal val availableHoursSelectedButton = EnumMap<DaysSysname, RadioButtonSysname?> (DaysSysname::class.java)
    internal val availableHoursAndAccountDateSelected = EnumMap<DaysSysname, MutableList<SelectedTimeUserOption>?> (DaysSysname::class.java)

    private val singleWagerMap = EnumMap<DetailsAccountDataFactory.HashmapSysnames, SingleWagerLimit?>(DetailsAccountDataFactory.HashmapSysnames::class.java)
    private val responseStatusMessage = EnumMap<DetailsAccountDataFactory.HashmapSysnames, DetailsAccountDataFactory.ResponseCallMessages>(DetailsAccountDataFactory.HashmapSysnames::class.java)

    // Declared var, so the whole map can be replaced; inner maps hold one string per
    // CalendarIntention.
    internal var tempHoursValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>> (DaysSysname::class.java)
    internal var tempMinutesValue = EnumMap<DaysSysname, HashMap<CalendarIntention, String>> (DaysSysname::class.java)

    // There are 25 zero-padded entries, so the index equals the hour: index 0 is "00", index 9 is
    // "09" and index 24 is "24".
    private val listOfTime = listOf( "00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24")


}
