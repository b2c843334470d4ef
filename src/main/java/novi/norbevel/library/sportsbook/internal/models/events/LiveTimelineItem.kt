package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One incident of a match timeline. captions holds the texts shown for it (the player, then the
 * minute; the score for an end of period); context is "H" for the home team.
 */
@Keep
@Serializable
data class LiveTimelineItem(
    val type: String? = null,
    val phaseCode: String? = null,
    val context: String? = null,
    val captions: List<String>? = null
)
