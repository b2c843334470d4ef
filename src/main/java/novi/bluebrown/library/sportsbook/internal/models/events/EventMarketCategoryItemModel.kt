package novi.bluebrown.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.events.EventBetViewModel

/**
 * An entry of a market category: one or more bet views shown together; showMore is how many
 * bets show before "show more".
 */
@Keep
@Serializable
data class EventMarketCategoryItemModel(
    val id: Int? = null,
    val caption: String? = null,
    val groupType: GroupType? = null,
    val showMore: Int? = null,
    val betViews: List<EventBetViewModel> = listOf()
)
