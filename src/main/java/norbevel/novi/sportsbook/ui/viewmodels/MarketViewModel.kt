package norbevel.novi.sportsbook.ui.viewmodels

import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState

/**
 * A market row of an event page (pre-live or live) with the bet items shown under it while it is
 * expanded.
 */
interface MarketViewModel {
    val marketCategorySysName: String
    val marketCaption: String?
    var expandedCollapsedState: ExpandedCollapsedState
    var isFavorite: Boolean
    var betItemsModelList: List<BetItemUIModel>?
    val id: String?
    val eventSysName: String?
    val marketSysName: String?

    /**
     * The key a market is remembered by while the user keeps it collapsed: the same market of the
     * same kind of event stays collapsed.
     */
    val localStorageValueForCollapsed: String
        get() = "$eventSysName-$marketCategorySysName-${marketSysName ?: id}"

    /**
     * A copy that can be changed (expanded, favourite) without touching this one.
     */
    fun clone(): MarketViewModel
}
