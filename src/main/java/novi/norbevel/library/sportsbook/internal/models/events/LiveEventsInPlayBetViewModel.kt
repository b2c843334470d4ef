package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One in-play event of a sport's in-play listing; sysname is the event's sport sysname.
 */
@Keep
@Serializable
data class LiveEventsInPlayBetViewModel(
    val sysname: String? = null,
    val event: LiveEventsInPlayEventModel? = null
)
