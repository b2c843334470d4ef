/*
 * Holds one live market's display state and derives its row styling from it. Whether the market is
 * shown in a live-stream event view decides the pin visibility, arrow margin, background, padding
 * and arrow opacity. The expansion state also picks the background and, in the stream view, the
 * arrow opacity, while the favorite flag picks the pin icon.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import android.view.View
import androidx.annotation.DrawableRes
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.base.LocalStorageMarket
import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.isExpanded

data class LiveMarketViewModel(
        override val marketCategorySysName: String,
        override val marketCaption: String? = null,
        override var expandedCollapsedState: ExpandedCollapsedState = ExpandedCollapsedState.EXPANDED,
        override var isFavorite: Boolean = false,
        override var betItemsModelList: List<BetItemUIModel>?,
        override var id: String?,
        var zeroOddsIcon: Int = R.drawable.ic_ganiota,
        override val eventSysName: String?,
        val arrayOfMarketIds: List<Int>,
        val isLiveStreamEventView: Boolean = false,
        val isFullyExpanded: Boolean,
        val hasShowMoreAction: Boolean,
        val showMoreId: Int?,
        override val marketSysName: String?
) : MarketViewModel, LocalStorageMarket {

    @DrawableRes
    fun getFavoriteIcon(): Int {
        return if (isFavorite) R.drawable.ic_pin_filled else R.drawable.ic_pin_bets
    }

    /**
     * The data-class copy duplicates fields only, so betItemsModelList and other referenced
     * objects are shared with the clone, while var fields such as isFavorite can then change
     * independently.
     */
    override fun clone(): LiveMarketViewModel = copy()

    val showFavouritePinIcon
        get() = !isLiveStreamEventView

    /**
     * Plain float values, with no dp conversion applied here, unlike the padding in setPadding.
     */
    val arrowMargin
        get() = if (isLiveStreamEventView) 8f else 16f

    /**
     * Outside the stream view, an expanded market gets a top-rounded shape and a collapsed one is
     * fully rounded, while inside the stream view it is a plain rectangle whatever its state.
     */
    @DrawableRes
    fun getBackground(): Int {
        return when {
            !isLiveStreamEventView ->
                if (expandedCollapsedState.isExpanded) {
                    R.drawable.shape_rounded_top_without_color
                } else {
                    R.drawable.shape_rounded_full_4dp
                }
            else -> R.drawable.shape_rectangle
        }
    }

    /**
     * Returns a setter rather than applying padding itself; the value is computed once when the
     * lambda is built and used on all four sides, and it is 0 outside the stream view.
     */
    fun setPadding(): (View) -> Unit {
        val padding = if (isLiveStreamEventView) dpToPx(6f) else 0
        return { view -> view.setPadding(padding, padding, padding, padding) }
    }

    /**
     * Only an expanded market in the stream view is dimmed to 0.6; collapsed or regular views stay
     * fully opaque.
     */
    fun getArrowExpandedOpacity(): Float {
        return if (isLiveStreamEventView && expandedCollapsedState.isExpanded) 0.6f else 1f
    }
}
