package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A race of a meeting as listed by day.
 */
@Keep
@Serializable
data class HorseRacingBetItem(
    val betContextId: Int? = null,
    val timeStr: String? = null,
    val distance: String? = null,
    val eligibility: String? = null,
    val prizeAmount: Double? = null,
    val prizeCurrency: String? = null
)
