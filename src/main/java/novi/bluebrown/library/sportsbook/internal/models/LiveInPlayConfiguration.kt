package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Market view groups of the live page: in-play events, headlines and zero-margin odds.
 */
@Keep
@Serializable
data class LiveInPlayConfiguration(
    val liveEventsInPlayGroupId: Int? = null,
    val headlinesGroupId: Int? = null,
    val matchZeroOddsKeyGroupId: Int? = null
)
