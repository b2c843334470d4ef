package norbevel.novi.sportsbook.ui.binders.dailyCoupon

import norbevel.novi.sportsbook.R

/**
 * The image is chosen once, at construction, so flipping isSelected later keeps the old icon; use
 * copy() to get a matching one.
 */
data class DailyCouponHourFilterItem(
    val id: Int? = null,
    val title: String? = null,
    var isSelected: Boolean,
    val startTime: Long,
    val endTime: Long,) {

    // Filters with id 2 and 3 get a clock icon, all others a calendar icon
    val image = if (id != 2 && id  != 3) {
        if (isSelected) R.drawable.calendar_pre_live_filters_selected
        else R.drawable.calendar_pre_live_filters
    } else {
        if (isSelected) R.drawable.clock_pre_live_filters_selected
        else R.drawable.clock_pre_live_filters
    }
}
