package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Extra information shown with a bet view, such as a counter or a team movement.
 */
@Keep
@Serializable
data class BetInfoItem(
    val type: String? = null,
    val caption: String? = null,
    val value: String? = null
)
