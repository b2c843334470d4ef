/*
 * Fills the bet slip list with rows for each selection by passing a BetSlipSelectionAdder and a
 * BetSlipIterationRemover to foreachContinuedIndexed. The adder and the remover share the same
 * factory. Afterwards it resets the factory's nextIterationRemovedItem, which is state held on
 * that shared factory.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.utils.extensions.foreachContinuedIndexed

import java.util.ArrayList

import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections

/**
 * Class that adds the items for every bet slip selection to the list
 * and clears the factory's removed item afterwards.
 */
internal class BetSlipListBuilder (
    private val data: BetSlipResponse,
    private val nonCombinedError: NotCombinedSelections?,
    private val factory: BetSlipDataFactory2,
    private val expandedKeyboardItem: String?,
    private val freeBetSelected: String?,
    private val isFullScreenBetSlip: Boolean,
    private val expandBBOptions: Set<String>
):(ArrayList<Any>) -> ArrayList<Any> {

    override fun invoke(list: ArrayList<Any>): ArrayList<Any> {
        // This is null when the response has no selections list, and the adder receives it
        // unchanged.
        val sizeOfSelection = data.state.selections?.size
        // These are the selection ids flagged as not combinable, or an empty list when there is no
        // such error.
        val nonCombineList = nonCombinedError?.selectionIds ?: listOf()
        data.state.selections?.let { sel ->
            sel.foreachContinuedIndexed(
                BetSlipSelectionAdder(
                    data,
                    factory,
                    list,
                    expandedKeyboardItem,
                    sizeOfSelection,
                    freeBetSelected,
                    isFullScreenBetSlip,
                    expandBBOptions,
                    nonCombineList
                ),
                BetSlipIterationRemover(factory)
            )
        }
        // This is cleared even when selections were null, so the next build starts with no removed
        // item set.
        factory.nextIterationRemovedItem = null
        return list
    }
}
