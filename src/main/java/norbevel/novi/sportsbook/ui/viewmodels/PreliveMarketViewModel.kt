/*
 * Holds the display state of one prelive market row: its bet items, tag items, expand or collapse
 * state, ids and the icon used for zero odds. The colour properties switch between two palettes on
 * isSpecialMatch. marketTags is worked out once, when the object is built, from the tag items.
 * isFavorite reads as false whatever is assigned to it.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.utils.MatchMarketHelper
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState
import novi.bluebrown.library.sportsbook.internal.models.MarketTagItem

data class PreliveMarketViewModel(
    override val marketCategorySysName: String,
    override val marketCaption: String? = null,
    override var expandedCollapsedState: ExpandedCollapsedState = ExpandedCollapsedState.EXPANDED,
    override var betItemsModelList: List<BetItemUIModel>?,
    private var marketTagItems: List<MarketTagItem>?,
    var zeroOddsIcon: Int = R.drawable.ic_ganiota,
    override val eventSysName: String?,
    val isSpecialMatch: Boolean = false,
    override val id: String?,
    val isFullyExpanded: Boolean,
    val hasShowMoreAction: Boolean,
    val showMoreId: Int?,
    override val marketSysName : String?
) : MarketViewModel,
    MarketViewModelTheme {
    /**
     * Always reads false, and the setter throws away any value given to it.
     */
    override var isFavorite: Boolean
        get() = false
        set(value) {
        }
    /**
     * copy() makes a new instance that shares the same list references, and it works out
     * marketTags again from the copied marketTagItems.
     */
    override fun clone(): PreliveMarketViewModel {
        return this.copy()
    }
    /**
     * Set only at construction, so reassigning marketTagItems later does not change it; a null
     * list passes null to the helper's function, and items with a null tag are dropped.
     */
    val marketTags = MatchMarketHelper.getMatchMarket()(marketTagItems?.mapNotNull { it.tag })

    override val backgroundColor: Int
        get() = if(isSpecialMatch) R.color.colorWhiteOpacity008 else R.color.grey_prelive

    override val textColor: Int
        get() = if(isSpecialMatch) R.color.white else R.color.listGamePreLiveTextColor

    override val icArrowColor: Int
        get() = if(isSpecialMatch) R.color.whiteWith50Alpha else R.color.listGamePreLiveTextColor

}
