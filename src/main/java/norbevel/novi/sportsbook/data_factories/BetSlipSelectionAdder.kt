/*
 * Turns one bet slip selection into list rows and serves as the per-item action given to
 * foreachContinuedIndexed. It looks up the single combination linked to the selection. Bet builder
 * selections and single selections then go to the matching factory handler, which writes into the
 * list passed in at construction.
 */
package norbevel.novi.sportsbook.data_factories

import java.util.ArrayList

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionBetBuilder
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.Selection

/**
 * Class that implements a Function2 method which can be used inside a forEachContinuedIndexed method
 * It will inspect the selection to see if it is a type that has a model define in the application
 * so the corresponding item model can be created
 */
internal class BetSlipSelectionAdder (
    private val data: BetSlipResponse,
    private val factory: BetSlipDataFactory2,
    private val list: ArrayList<Any>,
    private val expandedKeyboardItem: String?,
    private val sizeOfSelection: Int?,
    private val freeBetSelected: String?,
    private val isFullScreenBetSlip: Boolean,
    private val expandBBOptions: Set<String>,
    private val nonCombineList: List<String>
):(Int, Selection) -> Unit {

    override fun invoke(index: Int, selection: Selection) {

        // Finds the single combination whose selectionId equals the selection's id. The result is
        // null when combinations are missing or none match, and the handlers still receive that
        // null.
        val combination = data.state.combinations?.find { it is BetSlipCombinationSingle && it.selectionId == selection.id }?.let { it as BetSlipCombinationSingle }

        // The when has no else branch, so a selection of any other type adds no rows.
        when(selection){
            is BetSlipSelectionBetBuilder -> {
                // Bet builder rows get the precomputed sizeOfSelection and the expandBBOptions
                // set.
                factory.handleBetBuilderBetDefinition(
                    list = list,
                    singleCombination = combination,
                    selection = selection,
                    data = data,
                    expandedKeyboardItem = expandedKeyboardItem,
                    index = index,
                    sizeOfSelections = sizeOfSelection,
                    freeBetSelected = freeBetSelected,
                    isFullScreenBetSlip = isFullScreenBetSlip,
                    expandBBOptions = expandBBOptions,
                    nonCombineList = nonCombineList
                )
            }
            is BetSlipSelectionSingle -> {
                // Unlike the bet builder branch, this one reads the size again from
                // data.state.selections and does not pass expandBBOptions.
                factory.handleSingleBetDefinition(
                    list = list,
                    combination = combination,
                    singleSelection = selection,
                    data = data,
                    expandedKeyboardItem = expandedKeyboardItem,
                    index = index,
                    sizeOfSelections = data.state.selections?.size,
                    freeBetSelected = freeBetSelected,
                    isFullScreenBetSlip = isFullScreenBetSlip,
                    nonCombineList = nonCombineList
                )
            }
        }
    }
}
