package norbevel.novi.sportsbook.models.account_menu

import norbevel.novi.sportsbook.data_factories.user_acount.GamblingDataFactory.DaysSysname
import norbevel.novi.sportsbook.managers.CalendarIntention
import novi.bluebrown.library.account.models.limits.DayLimitsModel

/**
 * The availability hours of one day: the day and its row, its limits, whether the hours are the
 * hours the player may play (designation), the hours offered from and to, and the hours and
 * minutes picked.
 */
data class AvailabilityPeriodDateModel(
    val date: DaysSysname? = null,
    val adapterPos: Int? = null,
    val limits: DayLimitsModel? = null,
    val designation: Boolean? = null,
    val timeListOptions: HashMap<CalendarIntention, List<TimePeriodPickerModel>>? = null,
    val timeFrom: String? = null,
    val timeTo: String? = null,
    val minutesListOptions: HashMap<CalendarIntention, TimePeriodPickerModel>? = null
)
