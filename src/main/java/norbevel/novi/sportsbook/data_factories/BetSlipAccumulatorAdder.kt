/*
 * Appends one accumulator row to the bet slip item list and returns that same list, so it can be
 * chained with other list steps. It takes the first accumulator combination from the response
 * state and asks the factory for the lock state and the bonus caption. Nothing is added when a
 * non-combined error was passed in.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorCombination

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.bluebrown.library.sportsbook.internal.models.events.BetSlipResponse

/**
 * Class that adds a [BetSlipAccumulatorCombination] object to the list when an accumulator
 * combination exists and there is no non-combined error.
 */
internal class BetSlipAccumulatorAdder (
    private val nonCombinedError: BetSlipCombinationError?,
    private val data: BetSlipResponse,
    private val factory: BetSlipDataFactory2,
    private val expandedKeyboardItem: String?,
    private val freeBetSelected: String?
):(ArrayList<Any>) -> ArrayList<Any> {

    override fun invoke(list: ArrayList<Any>): ArrayList<Any> {
        // The block runs only when nonCombinedError is null, so any error skips the accumulator
        // row entirely.
        nonCombinedError ?: run {
            // Only the first accumulator combination is used. A null combinations list or no match
            // adds nothing, and the cast cannot fail because find already checked the type.
            data.state.combinations?.find { it is BetSlipCombinationAccumulator }?.let { it as BetSlipCombinationAccumulator }
                ?.let { combination ->
                    val isLockedMode = factory.isBetSlipLocked(data)

                    // The keyboard counts as open only when expandedKeyboardItem equals the
                    // combination id. The free bet counts as selected only when freeBetSelected is
                    // non-empty and equals the combination's free bet id.
                    list.add(
                        BetSlipAccumulatorCombination(
                            accumulatorCombination = combination,
                            isLocked = isLockedMode,
                            isKeyboardOpen = expandedKeyboardItem == combination.id,
                            isFreeBetSelected = (freeBetSelected?.isNotEmpty() ?: false) && freeBetSelected == combination.freeBet?.id,
                            boostCaption = factory.getBonusPercentage(combination.financials?.bonus?.factor),
                            betSlipAccumulatorActions = factory.betSlipAccumulatorConformer
                        )
                    )
                }
        }
        return list
    }
}
