/*
 * Flips a market's collapsed state by toggling its key in a set that the caller owns.
 */
package norbevel.novi.sportsbook.utils.extensions

import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel

/** The shared implementation of [AddRemoveFromCollapsedConformer], keyed by each market's key. */
class AddRemoveFromCollapsedDelegate : AddRemoveFromCollapsedConformer {

    /**
     * remove reports whether the key was present, so one call removes an existing key or adds a
     * missing one.
     */
    override fun addOrRemoveFromCollapsed(collapsedItems: MutableSet<String>): (MarketViewModel) -> MarketViewModel = { market ->
        val key = market.localStorageValueForCollapsed
        if (!collapsedItems.remove(key)) collapsedItems.add(key)
        market
    }
}
