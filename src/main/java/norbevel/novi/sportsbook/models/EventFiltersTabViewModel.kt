/*
 * Bundles an event's market filter tabs with its page flags; the selected filter and the collapse
 * state are computed on each read.
 */
package norbevel.novi.sportsbook.models

import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.utils.extensions.ExpandedCollapsedState

/**
 * The market filter tabs of an event, with the expand/collapse-all switch of its markets.
 */
data class EventFiltersTabViewModel(
    val filters: List<MarketFilterViewModel>,
    val betBuilderModel: BetBuilderModel? = null,
    val scrollToStart: Boolean = false,
    val isSpecialMatch: Boolean = false,
    var hasActiveNotifications: Boolean = false,
    var expanded: Boolean = true
) {
    /**
     * The first tab flagged as selected wins; null when none is.
     */
    val selectedFilter: MarketFilterViewModel?
        get() = filters.firstOrNull { it.selected }

    /**
     * Follows the mutable expanded flag, so changing that flag changes this state.
     */
    val expandedCollapsedState: ExpandedCollapsedState
        get() = if (expanded) ExpandedCollapsedState.EXPANDED else ExpandedCollapsedState.COLLAPSED
}
