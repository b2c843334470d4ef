package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The prize of one finishing position.
 */
@Keep
@Serializable
data class HorseRacingEventPrizeModel(
    val position: Int? = null,
    val amount: Double? = null
)
