/*
 * Declares operations only and holds no state. Each method takes a slip item, a single combination
 * or a selection, every one of them accepting a null item or combination.
 */
package norbevel.novi.sportsbook.models.betslip

import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle

/**
 * Formatting, price and rejection rules for single bet slip rows. Rows delegate to an
 * implementation of this interface, so their derived values come from these methods.
 */
interface BetSlipActions {
    /**
     * Builds a single row's data from a combination and its selection. The selection must not be
     * null.
     */
    fun getBetSlipData(singleCombination: BetSlipCombinationSingle?, singleSelection: BetSlipSelectionSingle): BetSlipData
    fun getBetSlipData(betSlipItem: BetSlipItem?): BetSlipData
    fun getOddChange(betSlipItem: BetSlipItem?): Pair<Int?, Int>
    fun getTaxInfoVisibility(betSlipItem: BetSlipItem?): Int
    fun getBetOdds(betSlipItem: BetSlipItem?): String
    /**
     * Overloaded on the slip item and, below, on the single combination.
     */
    fun getPrice(betSlipItem: BetSlipItem?): Double
    fun getPrice(betSlipCombination: BetSlipCombinationSingle?): Double
    fun getProfit(betSlipItem: BetSlipItem?): Double
    fun getTaxData(data: BetSlipItem?): Triple<Double, Double, Double>
    fun getRejection(data: BetSlipItem?): BetSlipActionsConformer.LocalRejectionReason
    /**
     * Unlike getRejection, this reads a selection and a combination, both nullable, instead of a
     * slip item.
     */
    fun getRejectionSelection(
        singleSelection: BetSlipSelectionSingle?,
        singleCombination: BetSlipCombinationSingle?
    ): BetSlipActionsConformer.LocalRejectionReason
    fun updatePrice(price: Double, singleCombination: BetSlipCombinationSingle?): String
    /**
     * Returns the formatted text with a flag, whereas updatePrice returns only text.
     */
    fun updateUserPrice(price: Double, betSlipItem: BetSlipItem?): Pair<String, Boolean>
}
