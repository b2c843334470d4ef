package norbevel.novi.sportsbook.data_factories

import novi.norbevel.library.sportsbook.internal.models.events.Selection

/**
 * Tells the selection loop to skip the selection the player just swiped away, so its row is gone
 * before the next response confirms the removal.
 */
internal class BetSlipIterationRemover(private val factory: BetSlipDataFactory2) : (Selection) -> Boolean {
    override fun invoke(selection: Selection): Boolean =
        factory.nextIterationRemovedItem != null && selection.id == factory.nextIterationRemovedItem
}
