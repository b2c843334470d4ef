package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.GenericEventMarketCaptionsModel

/**
 * A bet view of a coupon: the events of one sport with the captions of its market columns.
 */
@Keep
@Serializable
data class CouponBetViewModel(
    val betViewKey: String? = null,
    val marketCaptions: List<GenericEventMarketCaptionsModel>? = null,
    val items: List<CompetitionEventsBetViewItemModel>? = null
)
