package novi.bluebrown.library.sportsbook.internal.models.betRadio

import kotlinx.serialization.Serializable

/**
 * What the bet radio plays now.
 */
@Serializable
data class PlayingNowInfo(
    val title: String? = null,
    val song: String? = null
)
