package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The top events of one sport; betViewKey names the sport.
 */
@Keep
@Serializable
data class HighlightsBetViewModel(
    val betViewKey: String? = null,
    val items: List<HighlightsBetViewItemModel>? = null
)
