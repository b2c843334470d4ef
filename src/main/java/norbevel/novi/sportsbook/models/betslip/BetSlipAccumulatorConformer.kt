/*
 * Turns bet-slip combination models (accumulator, system and single) and multiples items into
 * values the bet slip screen shows: visibility flags, odds-movement icon and colour, error string
 * resources, fold labels and formatted money amounts. Each odds-change overload compares the
 * previous and current price in getOddChangeCombination and resolves the first combination error
 * through getCombinationAccumulatorErrors. It then passes both results to
 * handleOddChangeVisibility, which picks the view states. Tax figures are forwarded to the single
 * TaxationActions instance. Payout strings use the session's currency formatter when a user
 * session exists, otherwise the default-locale currency format.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View.GONE
import android.view.View.VISIBLE
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import kotlin.math.min
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.internal.models.TaxationAction
import novi.norbevel.library.sportsbook.internal.models.TaxationActions
import novi.norbevel.library.sportsbook.internal.models.TierFactor
import novi.norbevel.library.sportsbook.internal.models.events.AboveMaxPayout
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinAmount
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinCost
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinPrice
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderItemsCount
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketsNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderPriceNotAvailable
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderRedundantBetInstances
import novi.norbevel.library.sportsbook.internal.models.events.BetContextInactive
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationAccumulator
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSystem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipMultiplesItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionError
import novi.norbevel.library.sportsbook.internal.models.events.FailedSelections
import novi.norbevel.library.sportsbook.internal.models.events.InactiveSelections
import novi.norbevel.library.sportsbook.internal.models.events.InvalidAmount
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections
import novi.norbevel.library.sportsbook.internal.models.events.NotReady
import novi.norbevel.library.sportsbook.internal.models.events.NotSynchronized
import novi.norbevel.library.sportsbook.internal.models.events.OfferSuspended
import novi.norbevel.library.sportsbook.internal.models.events.OfferWithdrawn
import novi.norbevel.library.sportsbook.internal.models.events.PriceChanged
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSelections
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSingle
import novi.norbevel.library.sportsbook.internal.models.events.VirtualsAlone

/**
 * Implements both the bet-slip accumulator contract and the taxation contract; the class keeps no
 * mutable fields of its own, so one instance can serve any number of calls.
 */
class BetSlipAccumulatorConformer : BetSlipAccumulatorActions, TaxationAction {

    /**
     * Every tax-related override in this class forwards to this one instance.
     */
    private val taxationActions = TaxationActions()


    /**
     * A missing previous or current price defaults to 0.0, so when both are absent the prices
     * compare equal and no arrow is chosen. hasError is always false here, so the error layout can
     * appear only when getCombinationAccumulatorErrors returns a non-null pair.
     */
    override fun getOddChangeVisibility(
        accumulatorCombination: BetSlipCombinationAccumulator,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): OddChangeVisibility {
        return handleOddChangeVisibility(
            oddChange = getOddChangeCombination(
                previouslySelectedOdd = accumulatorCombination.prices?.previous?.value ?: 0.0,
                selectedOdd = accumulatorCombination.prices?.current?.value ?: 0.0,
            ),
            rejectionMessage = getCombinationAccumulatorErrors(
                combinationAccumulatorErrors = accumulatorCombination.errors,
                selectionErrors = selectionErrors
            ),
            amount = accumulatorCombination.amount,
            hasError = false
        )
    }

    /**
     * Same flow as the accumulator overload, reading prices, errors and amount from a system
     * combination.
     */
    override fun getOddChangeVisibility(
        accumulatorCombinationSystem: BetSlipCombinationSystem,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): OddChangeVisibility {
        return handleOddChangeVisibility(
            oddChange = getOddChangeCombination(
                previouslySelectedOdd = accumulatorCombinationSystem.prices?.previous?.value
                    ?: 0.0,
                selectedOdd = accumulatorCombinationSystem.prices?.current?.value ?: 0.0,
            ),
            rejectionMessage = getCombinationAccumulatorErrors(
                combinationAccumulatorErrors = accumulatorCombinationSystem.errors,
                selectionErrors = selectionErrors
            ),
            amount = accumulatorCombinationSystem.amount,
            hasError = false
        )
    }

    /**
     * A null combination yields zero prices, null errors and a null amount. A null amount is not
     * equal to 0.0, so the amount-driven view stays VISIBLE in that case.
     */
    override fun getOddChangeVisibility(
        accumulatorCombination: BetSlipCombinationSingle?,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): OddChangeVisibility {
        return handleOddChangeVisibility(
            oddChange = getOddChangeCombination(
                previouslySelectedOdd = accumulatorCombination?.prices?.previous?.value ?: 0.0,
                selectedOdd = accumulatorCombination?.prices?.current?.value ?: 0.0,
            ),
            rejectionMessage = getCombinationAccumulatorErrors(
                combinationAccumulatorErrors = accumulatorCombination?.errors,
                selectionErrors = selectionErrors
            ),
            amount = accumulatorCombination?.amount,
            hasError = false
        )
    }

    /**
     * Only folds 2 to 10 have a dedicated label; for example 4 gives four_folds, while null, 1 or
     * anything above 10 falls back to the generic fold_bets string.
     */
    override fun getFoldText(fold: Int?): Int {
        return when (fold) {
            2 -> R.string.doubles
            3 -> R.string.trebles
            4 -> R.string.four_folds
            5 -> R.string.five_folds
            6 -> R.string.six_folds
            7 -> R.string.seven_folds
            8 -> R.string.eight_folds
            9 -> R.string.nine_folds
            10 -> R.string.ten_folds
            else -> R.string.fold_bets
        }
    }

    /**
     * Returns the arrow drawable (null when unchanged) paired with a text colour. The prices are
     * compared exactly, so previous 1.85 and current 2.10 gives the up arrow in green, and 2.10 to
     * 1.85 gives the down arrow in pink.
     */
    private fun getOddChangeCombination(
        previouslySelectedOdd: Double,
        selectedOdd: Double
    ): Pair<Int?, Int> {
        return when {
            previouslySelectedOdd == selectedOdd -> Pair(
                null,
                R.color.colorBlack
            )
            previouslySelectedOdd < selectedOdd -> Pair(
                R.drawable.ic_up_value_odd,
                R.color.colorGreenBright
            )
            else -> Pair(
                R.drawable.ic_down_value_odd,
                R.color.colorPink
            )
        }
    }

    /**
     * The first three constructor arguments are visibilities, followed by the colour, the arrow
     * drawable and the message pair. A price move always wins over an error: when odd is non-null,
     * the message is dropped even if one exists.
     */
    private fun handleOddChangeVisibility(
        oddChange: Pair<Int?, Int>,
        rejectionMessage: Pair<Int?, String?>?,
        amount: Double?,
        hasError: Boolean?,
    ): OddChangeVisibility {
        val odd: Int? = oddChange.first
        val color: Int = oddChange.second

        // Unchanged odds shows the first view only when there is a rejection pair or hasError. A
        // Pair(null, null) still counts here, because the pair itself is non-null.
        if (odd == null) {
            if (rejectionMessage != null || hasError == true) {
                return OddChangeVisibility(
                    VISIBLE,
                    GONE,
                    GONE,
                    color,
                    odd,
                    rejectionMessage,
                )
            }
        } else {
            // Odds moved: show the second (arrow) view. The third view hides only for an amount of
            // exactly 0.0, so a null amount keeps it visible.
            return OddChangeVisibility(
                GONE,
                VISIBLE,
                if (amount == 0.0) GONE else VISIBLE,
                color,
                odd,
                null,
            )
        }

        // Unchanged odds with no error: both the error and arrow views hide, and the third view
        // follows the same amount rule as above.
        return OddChangeVisibility(
            GONE,
            GONE,
            if (amount == 0.0) GONE else VISIBLE,
            color,
            odd,
            null,
        )
    }

    override fun getGroupName(data: BetSlipMultiplesItem): String {
        // A missing caption becomes an empty string, so callers always get a non-null group name.
        return data.caption ?: ""
    }

    override fun getGroupOdd(data: BetSlipMultiplesItem): String {
        // The preformatted priceText is preferred; otherwise the numeric price is shown through
        // its plain toString.
        val text = data.priceText
        return text ?: data.price.toString()
    }

    override fun getPrice(data: BetSlipMultiplesItem): Double {
        // Returns the item's amount, or 0.0 when absent; getProfit, getTaxData and
        // getAccumulatorData all build on this value.
        return data.amount ?: 0.0
    }

    override fun getProfit(data: BetSlipMultiplesItem): Double {
        // Amount times price, for example 10.0 × 2.5 = 25.0. A missing price makes the result 0.0.
        return getPrice(data) * (data.price ?: 0.0)
    }

    /**
     * Defaults to 1 so that getTaxData leaves the amount unchanged when no multiplier is set.
     */
    override fun getMultiplier(data: BetSlipMultiplesItem) = data.multiplier ?: 1

    override fun getTaxData(data: BetSlipMultiplesItem): Triple<Double, Double, Double> {
        // Only the bet price is scaled by the multiplier, not the returns. For example, amount 2.0
        // with multiplier 6 gives a betPrice of 12.0, while the returns stay at amount × price.
        val price: Double = getPrice(data) * getMultiplier(data)
        val returns = getProfit(data)

        // A missing maxBetReturns becomes Double.MAX_VALUE, which leaves the returns effectively
        // uncapped in the tax computation.
        return computeNetWinningsFromPriceAndReturns(
            betPrice = price,
            returns = returns,
            winningsTierFactors = data.winningsTaxTiers,
            returnsTierFactors = data.returnsTaxTiers,
            taxBonusTierFactors = data.taxBonusTiers,
            maxBetReturns = data.maxBetReturns ?: Double.MAX_VALUE
        )
    }

    override fun updateUserPrice(
        price: Double,
        betSlipItem: BetSlipMultiplesItem
    ): Pair<String, Boolean> {

        // Returns here are built from the stake passed in by the caller, not from the item's
        // stored amount.
        val priceCalc = (betSlipItem.price ?: 0.0) * price
        // The stake is subtracted only when the item carries a positive free-bet amount. For
        // example, price 3.0 and stake 10.0 give returns of 30.0, or 20.0 with a free bet.
        var returns = priceCalc - (price.takeIf { (betSlipItem.freeBetAmount ?: 0.0) > 0.0 }
            ?: 0.0)
        val maxBetReturns = getProfit(betSlipItem)

        // The negated comparison also catches NaN. Any value of 1,000,000 or more is replaced by
        // getProfit, which uses the item's stored amount rather than the typed stake.
        if (!(returns < 1000000)) returns = maxBetReturns

        // Only the first two components of the Triple are used: net returns and winnings tax.
        val (netReturns, winningsTax) = computeNetWinningsFromPriceAndReturns(
            betPrice = price,
            returns = returns,
            winningsTierFactors = betSlipItem.winningsTaxTiers,
            returnsTierFactors = betSlipItem.returnsTaxTiers,
            taxBonusTierFactors = betSlipItem.taxBonusTiers,
            maxBetReturns = betSlipItem.maxBetReturns ?: Double.MAX_VALUE
        )

        val bonusPrice = min(
            a = (returns * ((betSlipItem.bonusFactor
                ?: 0.0) - 1)),
            b = betSlipItem.maxBonus
                ?: Double.MAX_VALUE
        )

        // The displayed figure is net returns plus winnings tax, capped at maxBetReturns when that
        // is set.
        val betReturns = min(
            a = netReturns + winningsTax,
            b = betSlipItem.maxBetReturns
                ?: Double.MAX_VALUE
        ).currencyFormatted()


        // The Boolean is true only when the computed winnings tax is above zero.
        return Pair(
            betReturns,
            winningsTax.compareTo(0.0) > 0
        )
    }


    /**
     * The 1.0f literal is widened to Double. Rounding half-up absorbs floating error: a factor of
     * 1.15 gives 0.1499… × 100, which rounds to "15%". Factors of 1.0 or less, or null, give "0%".
     */
    private fun getBonusPercentage(bonusFactor: Double?): String {
        val number = (bonusFactor ?: 0.0) - 1.0f
        val roundingBonus = BigDecimal(number * 100).setScale(0, RoundingMode.HALF_UP)

        return if (number > 0.0) roundingBonus.toInt().toString() + "%" else "0%"
    }

    override fun getAccumulatorData(data: BetSlipMultiplesItem): AccumulatorData {
        val bonusFactor: Double = data.bonusFactor ?: 0.0
        // The percentage text is taken as supplied by the item; it is not derived from
        // bonusFactor.
        val bonusPercent: String = data.bonusPercent ?: "0%"
        val maxBonus = data.maxBonus ?: Double.MAX_VALUE
        val isFakeTier = data.isFakeTier
        // Bonus equals profit × (factor − 1), capped at maxBonus. For example, amount 10, price 4
        // and factor 1.1 give 40 × 0.1 = 4.0.
        val bonusPrice = min(
            a = (getProfit(data) * (bonusFactor - 1)),
            b = maxBonus
        )
        // The summary adds that bonus to amount × price and then caps the total at maxBetReturns;
        // with the numbers above it is 44.0.
        val summary = min(
            a = ((getPrice(data) * (data.price
                ?: 0.0)) + bonusPrice),
            b = data.maxBetReturns ?: Double.MAX_VALUE
        )
        return AccumulatorData(
            bonusFactor,
            bonusPercent,
            maxBonus,
            isFakeTier,
            bonusPrice,
            summary.currencyFormatted()
        )
    }

    override fun getBoostCalcText(data: AccumulatorData, price: Double, oddPrice: Double): String {
        // A boost of exactly 1.0 means no boost and produces an empty string.
        return if (data.boost != 1.0) {
            // The ×100/100 cancels out, so this is stake × odds × (boost − 1). For example, 10 × 3
            // × 0.2 = 6.0, which is then capped at boostMaxPrice.
            var userPrice = price * oddPrice * ((data.boost - 1) * 100 / 100)
            if (userPrice > data.boostMaxPrice) {
                userPrice = data.boostMaxPrice
                userPrice.currencyFormatted()
            } else {
                userPrice.currencyFormatted()
            }
        } else {
            ""
        }
    }

    override fun getBoostCalcText(
        singleCombination: BetSlipCombinationAccumulator,
        amount: Double?,
        oddPrice: Double?
    ): String {
        // A missing bonus factor defaults to 0.0. That is not 1.0, so the calculation runs, but it
        // yields 0.0 and therefore an empty string.
        val boost = singleCombination.financials?.bonus?.factor ?: 0.0
        return if (boost != 1.0) {
            // With no bonus amount the cap is 0.0, so any positive result is clamped to zero and
            // shown as empty text.
            val boostMaxPrice = singleCombination.financials?.bonus?.amount ?: 0.0
            var userPrice =
                (amount ?: 0.0) * (oddPrice ?: 0.0) * (boost * 100 / 100)
            if (userPrice > boostMaxPrice) {
                userPrice = boostMaxPrice
            }
            if (userPrice == 0.0)
                ""
            else
                userPrice.currencyFormatted()
        } else {
            ""
        }
    }

    override fun updatePrice(
        price: Double,
        accumulatorCombination: BetSlipCombinationAccumulator
    ): String {
        // Falls back to the device-locale currency format when no user session is stored.
        val formatter = NoviAccountStorage.shared.userSession?.currency
            ?: NumberFormat.getCurrencyInstance()

        val payout = (accumulatorCombination.financials?.payout ?: 0.0)
        val costDiscount = (accumulatorCombination.financials?.costDiscount ?: 0.0)
        // The shown payout is payout − costDiscount − tax + taxBonus. For example, 50 − 5 − 4.5 +
        // 1 = 41.5, and every missing financial field counts as 0.0.
        val freeBetRevision = payout - costDiscount
        val payoutNet = freeBetRevision - (accumulatorCombination.financials?.tax ?: 0.0)
        val taxBonus = accumulatorCombination.financials?.taxBonus ?: 0.0
        return formatter.format(payoutNet + taxBonus)
    }

    override fun updatePrice(
        price: Double,
        accumulatorCombinationSingle: BetSlipCombinationSingle?
    ): String {
        val formatter = NoviAccountStorage.shared.userSession?.currency
            ?: NumberFormat.getCurrencyInstance()
        // With a null single combination every term is 0.0, so the formatter receives 0.0.
        val payout = accumulatorCombinationSingle?.financials?.payout ?: 0.0
        val costDiscount = accumulatorCombinationSingle?.financials?.costDiscount ?: 0.0
        val freeBetRevision = payout - costDiscount
        val payoutNet = freeBetRevision - (accumulatorCombinationSingle?.financials?.tax ?: 0.0)
        val taxBonus = accumulatorCombinationSingle?.financials?.taxBonus ?: 0.0

        return formatter.format(payoutNet + taxBonus)
    }

    override fun updatePrice(price: Double, combinationSystem: BetSlipCombinationSystem): String {
        val formatter = NoviAccountStorage.shared.userSession?.currency
            ?: NumberFormat.getCurrencyInstance()
        // Uses the same payout arithmetic as the accumulator and single overloads.
        val payout = combinationSystem.financials?.payout ?: 0.0
        val costDiscount = combinationSystem.financials?.costDiscount ?: 0.0
        val freeBetRevision = payout - costDiscount
        val payoutNet = freeBetRevision - (combinationSystem.financials?.tax ?: 0.0)
        val taxBonus = combinationSystem.financials?.taxBonus ?: 0.0


        return formatter.format(payoutNet + taxBonus)
    }

    /**
     * Maps a combination's errors to a pair of string resource and format argument, or returns
     * null when there is nothing to show. A Pair(null, null) differs from null:
     * handleOddChangeVisibility still treats it as an error and shows the error view without text.
     */
    private fun getCombinationAccumulatorErrors(
        combinationAccumulatorErrors: java.util.ArrayList<BetSlipCombinationError>?,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>? {
        var errorMessages: Pair<Int?, String?>? = null

        // Only the first combination error is examined; a null or empty list yields null.
        when (val errors = combinationAccumulatorErrors?.firstOrNull()) {
            is BelowMinAmount -> {
                errorMessages = Pair(
                    R.string.below_min_amount_error, errors.minAmount.toString()
                )
            }
            is BelowMinPrice -> {
                errorMessages = Pair(
                    R.string.below_min_price_error, errors.minPrice.toString()
                )
            }
            is FailedSelections -> {
                // For failed selections only the first selection error decides the message, and a
                // null or empty list leaves the result null.
                when (val errorSelection = selectionErrors?.firstOrNull()) {
                    is BetBuilderItemsCount -> {
                        //Bet builder items count doesn't have a ui definition
                        errorMessages = Pair(
                            null, null
                        )
                    }
                    is BetBuilderMarketsNotSupported -> {
                        errorMessages = Pair(
                            R.string.bet_builder_not_suport, null
                        )
                    }
                    is BetBuilderNotSupported -> {
                        errorMessages = Pair(
                            R.string.bet_builder_not_suport, null
                        )
                    }
                    is BetBuilderPriceNotAvailable -> {
                        errorMessages = Pair(
                            R.string.price_not_available, null
                        )
                    }
                    is BetBuilderRedundantBetInstances -> {
                        //Same selection. Nothing to add
                        errorMessages = Pair(
                            null, null
                        )
                    }
                    is NotReady -> {
                        errorMessages = Pair(
                            null, null
                        )
                    }
                    is OfferSuspended -> {
                        errorMessages = Pair(
                            R.string.suspended_error_betslip, null
                        )
                    }
                    is OfferWithdrawn -> {
                        errorMessages = Pair(
                            R.string.rejected_error_betslip, null
                        )
                    }
                    is PriceChanged -> {
                        errorMessages = Pair(
                            R.string.price_changed, null
                        )
                    }
                    is BetContextInactive -> {
                        //Bet context is not active.
                        errorMessages = Pair(
                            null, null
                        )
                    }
                    is NotSynchronized -> {
                        //Failed due to synchronization.
                        errorMessages = Pair(
                            null, null
                        )
                    }
                    // No selection error is available, so the result stays null.
                    null -> {}
                }
            }
            is InvalidAmount -> {
                // This case carries the server-provided message text as the format argument.
                errorMessages = Pair(
                    R.string.invalid_amount, errors.message
                )
            }
            is NotCombinedSelections, is RestrictedSingle -> {
                //No message for these errors
            }
            is BelowMinCost -> {
                // The minimum cost is passed through Kotlin's default toString, not a currency
                // format.
                errorMessages = Pair(
                    R.string.below_min_cost_error, errors.minCost.toString()
                )
            }
            is BetInstanceLimitViolation -> {
                // A limit that is null or 0.0 yields an empty pair. Any other limit is shown with
                // its raw toString, for example 500.0 gives "500.0".
                errorMessages =
                    if (errors.limit != null && errors.limit != 0.0) Pair(
                        R.string.max_amount, errors.limit.toString()
                    )
                    else Pair(
                        null,
                        null
                    )
            }
            is AboveMaxPayout -> {
                // This case reuses the max_amount string that the limit violation case also uses.
                errorMessages = Pair(
                    R.string.max_amount, errors.maxAmount.toString()
                )
            }
            is RestrictedSelections, is VirtualsAlone, is InactiveSelections -> {
                //No message for these errors
            }
            // With no combination error the result stays null, which lets the odds view fall
            // through to its non-error states.
            null -> {}
        }

        return errorMessages
    }

    override fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationAccumulator,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>? {
        // The public overloads expose the same mapping that the odds-change methods use
        // internally, so an error view and its message stay consistent.
        return getCombinationAccumulatorErrors(
            combinationAccumulatorErrors = singleCombination.errors,
            selectionErrors = selectionErrors
        )
    }

    override fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationSingle?,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>? {
        // A null single combination passes null errors, which yields a null result.
        return getCombinationAccumulatorErrors(
            combinationAccumulatorErrors = singleCombination?.errors,
            selectionErrors = selectionErrors
        )
    }

    override fun handleAccumulatorErrors(
        singleCombination: BetSlipCombinationSystem?,
        selectionErrors: java.util.ArrayList<BetSlipSelectionError>?
    ): Pair<Int?, String?>? {
        // Same mapping for system combinations; a null combination gives null.
        return getCombinationAccumulatorErrors(
            combinationAccumulatorErrors = singleCombination?.errors,
            selectionErrors = selectionErrors
        )
    }

    override fun handlePriceBoostVisibility(singleCombination: BetSlipCombinationAccumulator): Int {
        // Visibility depends only on whether a bonus object exists, not on its factor or amount.
        val pricesBoostVisibility = if (singleCombination.financials?.bonus != null)
            VISIBLE else GONE

        return pricesBoostVisibility
    }

    override fun computeNetWinningsFromPriceAndReturns(
        betPrice: Double,
        returns: Double,
        winningsTierFactors: List<TierFactor>?,
        returnsTierFactors: List<TierFactor>?,
        taxBonusTierFactors: List<TierFactor>?,
        maxBetReturns: Double
    ): Triple<Double, Double, Double> {
        // Returns whatever Triple TaxationActions produces; this class only orders the arguments.
        return taxationActions.computeNetWinningsFromPriceAndReturns(
            betPrice,
            returns,
            winningsTierFactors,
            returnsTierFactors,
            taxBonusTierFactors,
            maxBetReturns
        )
    }

    override fun computeTax(value: Double, tierFactors: List<TierFactor>?): Double {
        // Applies the given tier factors to the value through TaxationActions.
        return taxationActions.computeTax(value, tierFactors)
    }
}
