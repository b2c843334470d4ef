package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable

/**
 * One day of an offers calendar. isAvailable is false for days not open yet; the action runs when
 * the day's offer is taken.
 */
@Serializable
data class CalendarDay(
    val day: Int? = null,
    val date: String? = null,
    val title: String? = null,
    val description: String? = null,
    val imageUrl: String? = null,
    val isAvailable: Boolean? = null,
    val actionName: String? = null,
    val actionLink: String? = null
)
