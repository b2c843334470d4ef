package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Bet slip limits of the sportsbook.
 */
@Keep
@Serializable
data class BetslipConfiguration(
    val maxSelections: Int? = null
)
