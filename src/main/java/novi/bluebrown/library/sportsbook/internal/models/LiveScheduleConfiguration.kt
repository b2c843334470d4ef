package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Market view group of the scheduled live events.
 */
@Keep
@Serializable
data class LiveScheduleConfiguration(
    val liveScheduledEventsGroupId: Int? = null
)
