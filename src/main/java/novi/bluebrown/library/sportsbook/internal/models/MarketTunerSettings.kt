package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Whether the market tuner is offered, and how many markets it may show.
 */
@Keep
@Serializable
data class MarketTunerSettings(
    val isEnabled: Boolean? = null,
    val maxMarkets: Int? = null
)
