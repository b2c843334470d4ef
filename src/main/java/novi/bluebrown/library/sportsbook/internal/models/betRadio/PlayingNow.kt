package novi.bluebrown.library.sportsbook.internal.models.betRadio

import kotlinx.serialization.Serializable

/**
 * Answer of the bet radio polling address.
 */
@Serializable
data class PlayingNow(
    val current: PlayingNowInfo? = null
)
