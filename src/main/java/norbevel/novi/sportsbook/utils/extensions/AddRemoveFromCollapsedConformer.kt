package norbevel.novi.sportsbook.utils.extensions

import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel

/**
 * Keeps the set of collapsed markets of an event screen in step with the market arrows.
 */
interface AddRemoveFromCollapsedConformer {

    /**
     * Returns a step that toggles the tapped market in [collapsedItems] (a collapsed market is
     * expanded, an expanded one collapsed) and passes the market on.
     */
    fun addOrRemoveFromCollapsed(collapsedItems: MutableSet<String>): (MarketViewModel) -> MarketViewModel
}
