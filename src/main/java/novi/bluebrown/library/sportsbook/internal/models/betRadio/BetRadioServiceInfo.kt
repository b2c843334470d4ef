package novi.bluebrown.library.sportsbook.internal.models.betRadio

import kotlinx.serialization.Serializable

/**
 * Where the bet radio streams and where its now-playing information is polled.
 */
@Serializable
data class BetRadioServiceInfo(
    val streamUrl: String? = null,
    val pollingUrl: String? = null
)
