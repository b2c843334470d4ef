package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * How far back the bet history reaches, in days.
 */
@Keep
@Serializable
data class BetHistoryConfig(
    val maxDays: Int? = null
)
