package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * One market of an event page with its bets and their layout.
 */
@Keep
@Serializable
data class EventBetViewModel(
    val marketId: Int? = null,
    val marketInstanceId: String? = null,
    val marketSysname: String? = null,
    val caption: String? = null,
    val displayFormatType: MarketDisplayFormat? = null,
    val numColumns: Int? = null,
    val betBuilderSupported: Boolean = false,
    val betItems: List<BetItem> = listOf()
)
