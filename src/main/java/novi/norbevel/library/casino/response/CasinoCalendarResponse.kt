package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable

/**
 * An offers calendar: its header and one entry per day.
 */
@Serializable
data class CasinoCalendarResponse(
    val title: String? = null,
    val backgroundImage: String? = null,
    val days: List<CalendarDay>? = null
)
