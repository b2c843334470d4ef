package novi.bluebrown.library.sportsbook.response.models

import kotlinx.serialization.Serializable

/**
 * Whether the casino history shows the bonus part of bets.
 */
@Serializable
data class CasinoBonusRemoteConfig(
    val isEnabled: Boolean? = null
)
