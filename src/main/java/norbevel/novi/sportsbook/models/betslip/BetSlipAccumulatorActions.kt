/*
 * Declares the calculations a bet slip multiples row needs: display texts, odds, prices, tax
 * figures, visibility states and error messages, all derived from bet slip items and combinations.
 * Most combination-based operations are overloaded for accumulator, single and system
 * combinations, so one implementation can serve each kind. BetSlipAccumulatorCombination delegates
 * to an implementation of this interface and calls several of these methods while building its
 * display fields.
 */
package norbevel.novi.sportsbook.models.betslip

import java.util.ArrayList

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipMultiplesItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionError

interface BetSlipAccumulatorActions {
    fun getAccumulatorData(data: BetSlipMultiplesItem): AccumulatorData
    fun getBoostCalcText(
        data: AccumulatorData,
        price: Double,
        oddPrice: Double
    ): String

    /**
     * The price and odd may be null here. BetSlipAccumulatorCombination calls this overload with
     * its stake amount and the combination's current price value, which can be missing.
     */
    fun getBoostCalcText(
        singleCombination: BetSlipCombinationAccumulator, price: Double?,
        oddPrice: Double?
    ): String

    fun getFoldText(fold: Int?): Int
    fun getGroupName(data: BetSlipMultiplesItem): String
    fun getGroupOdd(data: BetSlipMultiplesItem): String
    fun getMultiplier(data: BetSlipMultiplesItem): Int
    /**
     * In every overload, selectionErrors defaults to null, so a caller can pass only the
     * combination, as BetSlipAccumulatorCombination does.
     */
    fun getOddChangeVisibility(
        accumulatorCombination: BetSlipCombinationAccumulator,
        selectionErrors: ArrayList<BetSlipSelectionError>? = null
    ): OddChangeVisibility

    /**
     * The single-combination overloads accept a null combination, unlike the accumulator and
     * system ones.
     */
    fun getOddChangeVisibility(
        accumulatorCombination: BetSlipCombinationSingle?,
        selectionErrors: ArrayList<BetSlipSelectionError>? = null
    ): OddChangeVisibility

    fun getOddChangeVisibility(
        accumulatorCombinationSystem: BetSlipCombinationSystem,
        selectionErrors: ArrayList<BetSlipSelectionError>? = null
    ): OddChangeVisibility

    fun getPrice(data: BetSlipMultiplesItem): Double
    fun getProfit(data: BetSlipMultiplesItem): Double
    /**
     * Returns three Double values packed in a Triple. Their meaning and order are set by the
     * implementation.
     */
    fun getTaxData(data: BetSlipMultiplesItem): Triple<Double, Double, Double>
    /**
     * The pair itself is nullable, and so is each of its parts. Callers must handle a missing
     * result, a missing Int and a missing String separately.
     */
    fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationAccumulator,
        selectionErrors: ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>?

    fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationSingle?,
        selectionErrors: ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>?

    fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationSystem?,
        selectionErrors: ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>?

    fun handlePriceBoostVisibility(singleCombination: BetSlipCombinationAccumulator): Int
    /**
     * Each updatePrice overload takes a new stake for one combination kind and returns display
     * text.
     */
    fun updatePrice(
        price: Double,
        accumulatorCombination: BetSlipCombinationAccumulator
    ): String

    fun updatePrice(
        price: Double,
        accumulatorCombinationSingle: BetSlipCombinationSingle?
    ): String

    fun updatePrice(price: Double, combinationSystem: BetSlipCombinationSystem): String
    /**
     * Unlike updatePrice, this works on a whole multiples item and also returns a Boolean with the
     * text.
     */
    fun updateUserPrice(price: Double, betSlipItem: BetSlipMultiplesItem): Pair<String, Boolean>
}
