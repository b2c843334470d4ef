package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The content group and market view group ids that the sportsbook pages request their content
 * with.
 */
@Keep
@Serializable
data class ContentConfiguration(
    val contentGroups: ContentGroupsConfiguration? = null,
    val liveInPlay: LiveInPlayConfiguration? = null,
    val liveSchedule: LiveScheduleConfiguration? = null,
    val prelive: PreliveConfiguration? = null
)
