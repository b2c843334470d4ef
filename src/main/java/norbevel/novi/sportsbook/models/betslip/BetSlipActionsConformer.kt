/*
 * Turns bet slip selections, combinations and items into display values: caption and odds text,
 * string resource ids with arguments for the first error, drawable and color ids for odds
 * movement, integer visibility codes, rejection categories and currency-formatted payouts. The
 * two-argument getBetSlipData is the main path: it takes the selection's first error or falls back
 * to the combination's, compares previous and current selected odds for an arrow and color, and
 * hands both to handleOddChangeVisibility. The BetSlipItem methods build on each other: getProfit
 * uses getPrice, and getTaxData and updateUserPrice pass price and profit to the delegated
 * computeNetWinningsFromPriceAndReturns. The class declares no fields; the only shared state read
 * is the session currency in NoviAccountStorage.shared.
 */
package norbevel.novi.sportsbook.models.betslip

import norbevel.novi.sportsbook.R
import java.text.NumberFormat
import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.account.models.PriceChangeStatus
import novi.norbevel.library.sportsbook.internal.models.TaxationAction
import novi.norbevel.library.sportsbook.internal.models.TaxationActions
import novi.norbevel.library.sportsbook.internal.models.events.AboveMaxPayout
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinAmount
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinCost
import novi.norbevel.library.sportsbook.internal.models.events.BelowMinPrice
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderItemsCount
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderMarketsNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderNotSupported
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderPriceNotAvailable
import novi.norbevel.library.sportsbook.internal.models.events.BetBuilderRedundantBetInstances
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceLimitViolation
import novi.norbevel.library.sportsbook.internal.models.events.BetPlacementRejectionType
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationError
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle
import novi.norbevel.library.sportsbook.internal.models.events.FailedSelections
import novi.norbevel.library.sportsbook.internal.models.events.InactiveSelections
import novi.norbevel.library.sportsbook.internal.models.events.InvalidAmount
import novi.norbevel.library.sportsbook.internal.models.events.NotCombinedSelections
import novi.norbevel.library.sportsbook.internal.models.events.NotReady
import novi.norbevel.library.sportsbook.internal.models.events.OfferSuspended
import novi.norbevel.library.sportsbook.internal.models.events.OfferWithdrawn
import novi.norbevel.library.sportsbook.internal.models.events.PriceChanged
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSelections
import novi.norbevel.library.sportsbook.internal.models.events.RestrictedSingle
import novi.norbevel.library.sportsbook.internal.models.events.VirtualsAlone

/**
 * Implements BetSlipActions and takes its tax helpers, including
 * computeNetWinningsFromPriceAndReturns, by delegating TaxationAction to a TaxationActions
 * instance created with each conformer.
 */
class BetSlipActionsConformer : BetSlipActions, TaxationAction by TaxationActions() {

    /**
     * Construct the bet slip data for a single selection and its combination
     * @param singleCombination BetSlipCombinationSingle
     * @param singleSelection BetSlipSelectionSingle
     */
    override fun getBetSlipData(singleCombination: BetSlipCombinationSingle?, singleSelection: BetSlipSelectionSingle): BetSlipData {
        // With no combination, sportId is empty, selection is "0.0", betSlipPrice is 0.0 and
        // amount is null, so only the selection-level fields carry data.
        val sportId = singleCombination?.id.orEmpty()
        val marketId = singleSelection.betInstanceState?.marketId ?: 0
        // The stake is shown through Double.toString, so an amount of 5 becomes "5.0".
        val selection = (singleCombination?.amount ?: 0.0).toString()
        val selectionError = singleSelection.getSelectionError()
        val combinationError = singleCombination?.errors?.getCombinationAccumulatorErrors()
        val subTitle = singleSelection.betInstanceState?.offerBetCaption.orEmpty()
        val marketName = singleSelection.betContextCaption.orEmpty()
        val selectedOfferName = singleSelection.betInstanceState?.offerCaption.orEmpty()
        // The current combination price times the stake, e.g. price 2.5 and amount 10.0 give 25.0;
        // either value missing makes the result 0.0.
        val betSlipPrice = (
            singleCombination?.prices?.current?.value ?: 0.0
        ) * (singleCombination?.amount ?: 0.0)
        val price = singleSelection.betInstanceState?.selectedOdds?.price?.text.orEmpty()
        val isSelected = singleSelection.isActive
        val oddChange = getOddChangeSelection(singleSelection, isSelected)
        // A selection error takes precedence even when it is the (null to null) pair that
        // getSelectionError returns for types such as NotReady, because that pair is non-null and
        // so hides any combination error.
        val error = selectionError ?: combinationError
        val amount = singleCombination?.amount
        val isPriceChange = false
        val priceChange = handleOddChangeVisibility(oddChange, error, amount, isPriceChange)

        return BetSlipData(
            sportId,
            marketId,
            selection,
            subTitle,
            marketName,
            price,
            selectedOfferName,
            betSlipPrice,
            priceChange
        )
    }


    /**
     * Get Current price
     * @param selection BetSlipSelectionSingle
     * @param betInstanceId String
     */
    private fun getCurrentPrice(
        selection: BetSlipSelectionSingle?,
        betInstanceId: String?
    ): String? {
        // Returns the current odds text only when the selection's bet instance id equals the id
        // carried by the error; otherwise, or with a null id, it returns null, which becomes the
        // argument of the price_changed message.
        if (betInstanceId == null) return null
        val selectionDetails =
            selection?.betInstanceState?.betInstanceId
        if (selectionDetails == betInstanceId) {
            return selection?.betInstanceState?.currentOdds?.price?.text
        }
        return null
    }

    /**
     * Getting string local for each type of BetSlipCombinationError
     */
    private fun List<BetSlipCombinationError>?.getCombinationAccumulatorErrors(): Pair<Int?, String?>? {
        // Only the first error is mapped, and a null or empty list gives null. Because the when is
        // used as a value with no else branch, the compiler requires these branches to cover every
        // BetSlipCombinationError subtype, so adding a subtype forces a branch here.
        val firstError = this?.firstOrNull()
        return when (firstError) {
            null -> {
                null
            }

            is FailedSelections -> {
                // FailedSelections gives no combination message; getRejectionSelection uses this
                // same type to switch to the selection's own error.
                null
            }
            is NotCombinedSelections -> {
                null
            }
            is RestrictedSelections -> {
                null
            }
            is RestrictedSingle -> {
                (R.string.restricted_single_bet to null)
            }
            is VirtualsAlone -> {
                null
            }
            is InactiveSelections -> {
                null
            }
            is BelowMinAmount -> {
               (R.string.below_min_amount_error to "${firstError.minAmount}")
            }
            is BelowMinPrice -> {
                (R.string.below_min_price_error to "${firstError.minPrice}")
            }
            is InvalidAmount -> {
                (R.string.invalid_amount to firstError.message)
            }
            is BelowMinCost -> {
                (R.string.below_min_cost_error to "${firstError.minCost}")
            }
            is BetInstanceLimitViolation -> {
                // A limit of exactly 0.0 is shown with the rejection message and no argument; any
                // other limit, e.g. 50.0, is passed as the text "50.0" to accept_limited. The
                // other numeric arguments are plain string interpolation, not currency formatting.
                if (firstError.limit == 0.0) {
                    (R.string.rejected_error_betslip to null)
                } else {
                    (R.string.accept_limited to "${firstError.limit}")
                }
            }
            is AboveMaxPayout -> {
                (R.string.max_amount to "${firstError.maxAmount}")
            }
        }
    }

    /**
     * Getting string local for each type of BetSlipSelectionError
     */
    private fun BetSlipSelectionSingle?.getSelectionError(): Pair<Int?, String?>? {
        // orEmpty turns a null receiver or null list into an empty list, so an empty result
        // returns null here and lets a combination error show instead.
        val listSelectionError = this?.errors.orEmpty()
        if (listSelectionError.isNullOrEmpty()) return null
        val firstError = listSelectionError.firstOrNull()
        // Only the first selection error counts. The types mapped to (null to null), and any type
        // not listed, return a non-null pair without a resource: no text shows, but the pair still
        // takes the place of a combination error and selects the error branch in
        // handleOddChangeVisibility when no arrow is present.
        return when (firstError) {
            is PriceChanged -> {
                (R.string.price_changed to getCurrentPrice(this, firstError.betInstanceId))
            }
            is OfferSuspended -> {
                (R.string.suspended_error_betslip to null)
            }
            is OfferWithdrawn -> {
                (R.string.rejected_error_betslip to null)
            }
            is BetBuilderItemsCount -> {
               null to null
            }
            is BetBuilderMarketsNotSupported -> {
                (R.string.bet_builder_not_suport to null)
            }
            is BetBuilderNotSupported -> {
                (R.string.bet_builder_not_suport to null)
            }
            is BetBuilderPriceNotAvailable -> {
                null to null
            }
            is BetBuilderRedundantBetInstances -> {
                null to null
            }
            is NotReady -> {
                null to null
            }
            else -> { null to null }
        }
    }

    /**
     * Getting the icon and color for the price change of the bet slip item
     * @param betSlipItem BetSlipItem
     */
    override fun getOddChange(betSlipItem: BetSlipItem?): Pair<Int?, Int> {
        // Uses the same color scheme as getOddChangeSelection, but driven by the item's
        // PriceChangeStatus instead of comparing odds; an unselected item is always grey, and a
        // null item or any other status gives no icon.
        val defColor = R.color.colorGreyOpaque
        return when (betSlipItem?.priceChange) {
            PriceChangeStatus.Higher -> {
                (R.drawable.ic_up_value_odd to if (betSlipItem?.isSelected == true) R.color.colorGreenBright else defColor)
            }
            PriceChangeStatus.Lower -> {
                (R.drawable.ic_down_value_odd to if (betSlipItem?.isSelected == true) R.color.colorPink else defColor)
            }
            else -> {
                (null to if (betSlipItem?.isSelected == true) R.color.colorBlack else defColor)
            }
        }
    }

    override fun getBetSlipData(betSlipItem: BetSlipItem?): BetSlipData {
        TODO("Not yet implemented")
    }

    /**
     * Getting the resource for image based on the oddInitial change
     * @param singleSelection BetSlipSelectionSingle
     */
    private fun getOddChangeSelection(
        singleSelection: BetSlipSelectionSingle,
        isSelected: Boolean
    ): Pair<Int?, Int> {
        // Missing previous or current odds default to 0.0, so a selection with no previous odds
        // and current odds of 1.8 compares 0.0 < 1.8 and gets the up arrow.
        val oddInitial =
            singleSelection.betInstanceState?.previousSelectedOdds?.price?.value ?: 0.0
        val oddChange =
            singleSelection.betInstanceState?.selectedOdds?.price?.value ?: 0.0
        val defColor = R.color.colorGreyOpaque
        // Equal odds give no drawable and black, higher current odds the up arrow with bright
        // green, lower the down arrow with pink; in every case an inactive selection gets grey
        // instead.
        val constraintColor =
            if (oddInitial == oddChange) {
                (null to if (isSelected) R.color.colorBlack else defColor)
            } else if (oddInitial < oddChange) {
                (R.drawable.ic_up_value_odd to if (isSelected) R.color.colorGreenBright else defColor)
            } else {
                (R.drawable.ic_down_value_odd to if (isSelected) R.color.colorPink else defColor)
            }
        return constraintColor
    }

    /**
     * Handle the visibility of View for Item BetSlip
     */
    private fun handleOddChangeVisibility(
        oddChange: Pair<Int?, Int>,
        error: Pair<Int?, String?>?,
        amount: Double?,
        isPriceChange: Boolean?
    ): OddChangeVisibility {
        // Three cases, picked by the arrow resource and the error. With an arrow: first value 8,
        // second 0, third from the stake, and any error is still passed along. With no arrow but
        // an error: 0, 8, 8. With neither: 8, 8, then the stake-based value. Example: odds rose
        // and stake 10.0 give (8, 0, 0, green, up arrow, error).
        val resourceId = oddChange.first
        val color = oddChange.second
        // 8 for a null or zero stake, 0 for any other amount.
        val visibilityAmount = if (amount == null || amount == 0.0) 8 else 0
        return if (resourceId != null) {
            OddChangeVisibility(
                8,
                0,
                visibilityAmount,
                color,
                resourceId,
                error
            )
        } else {
            if (error != null) {
                OddChangeVisibility(
                    0,
                    8,
                    8,
                    color,
                    resourceId,
                    error
                )
            } else {
                OddChangeVisibility(
                    8,
                    8,
                    visibilityAmount,
                    color,
                    resourceId,
                    error
                )
            }
        }
    }

    /**
     * Categories returned by getRejection and getRejectionSelection; each method has its own
     * mapping from errors or rejection types to these values.
     */
    enum class LocalRejectionReason {
        ODDS_NOT_ENABLED,
        ODDS_REMOVED,
        ODDS_ENABLED,
        NO_REJECTION
    }

    /**
     * Getting visibility level for the tax info
     * @param betSlipItem BetSlipItem
     */
    override fun getTaxInfoVisibility(betSlipItem: BetSlipItem?): Int {
        // Returns 8 when both winnings and returns tax tiers are null or empty, or when isFakeTier
        // is true, and 0 otherwise; a null item counts as having no tiers and so gives 8.
        val pair1 = (
            betSlipItem?.winningsTaxTiers.isNullOrEmpty() &&
                betSlipItem?.returnsTaxTiers.isNullOrEmpty()
            )
        val pair2 = betSlipItem?.isFakeTier == true
        return if (pair1 || pair2) 8
        else 0
    }

    /**
     * Getting odds text of the bet
     * @param betSlipItem BetSlipItem
     */
    override fun getBetOdds(betSlipItem: BetSlipItem?): String {
        // Prefers the preformatted priceText; when it is null the numeric price is interpolated,
        // e.g. "1.85", and a null item gives the text "null".
        return betSlipItem?.priceText ?: "${betSlipItem?.price}"
    }

    /**
     * Getting price bet
     * @param betSlipItem BetSlipItem
     */
    override fun getPrice(betSlipItem: BetSlipItem?): Double {
        // This "price" is the stake amount, not the odds; 0.0 when the item or amount is missing,
        // and the combination overload below behaves the same way.
        return betSlipItem?.amount ?: 0.0
    }

    /**
     * Getting price bet
     * @param betSlipCombination BetSlipCombinationSingle
     */
    override fun getPrice(betSlipCombination: BetSlipCombinationSingle?): Double {
        return betSlipCombination?.amount ?: 0.0
    }

    /**
     * Computing the profit from the amount and the odds
     * @param betSlipItem BetSlipItem
     */
    override fun getProfit(betSlipItem: BetSlipItem?): Double {
        // Stake times odds, so the result includes the stake: 10.0 at 1.85 gives 18.5.
        val price = getPrice(betSlipItem)
        val odds = betSlipItem?.price ?: 0.0
        val profit = price * odds
        return profit
    }

    /**
     * Computing the data for tax and net winning
     * @param data BetSlipItem
     */
    override fun getTaxData(data: BetSlipItem?): Triple<Double, Double, Double> {
        // Returns the Triple from computeNetWinningsFromPriceAndReturns unchanged; updateUserPrice
        // reads its first two entries as total return and net winnings. A missing maxBetReturns is
        // passed as Double.MAX_VALUE.
        val price = getPrice(data)
        val profit = getProfit(data)
        val winningsFromPriceAndReturns =
            computeNetWinningsFromPriceAndReturns(
                price,
                profit,
                data?.winningsTaxTiers,
                data?.returnsTaxTiers,
                data?.taxBonusTiers,
                data?.maxBetReturns ?: Double.MAX_VALUE
            )
        return winningsFromPriceAndReturns
    }

    /**
     * Getting rejection bet
     * @param data BetSlipItem
     */
    override fun getRejection(data: BetSlipItem?): LocalRejectionReason {
        // A null item or a null rejection returns NO_REJECTION before any type is read.
        val rejection = data?.rejection ?: return LocalRejectionReason.NO_REJECTION
        val rejectionType = rejection.rejectionType
        // PriceDoesNotMatch and Suspended both give ODDS_NOT_ENABLED, BetNotFound gives
        // ODDS_REMOVED, and every other rejection type falls through to ODDS_ENABLED.
        if (rejectionType == BetPlacementRejectionType.PriceDoesNotMatch) {
            return LocalRejectionReason.ODDS_NOT_ENABLED
        } else if (rejectionType == BetPlacementRejectionType.Suspended) {
            return LocalRejectionReason.ODDS_NOT_ENABLED
        } else if (rejectionType == BetPlacementRejectionType.BetNotFound) {
            return LocalRejectionReason.ODDS_REMOVED
        }
        return LocalRejectionReason.ODDS_ENABLED
    }

    /**
     * Getting rejection bet for selection
     * @param singleSelection BetSlipSelectionSingle
     * @param singleCombination BetSlipCombinationSingle
     */
    override fun getRejectionSelection(
        singleSelection: BetSlipSelectionSingle?,
        singleCombination: BetSlipCombinationSingle?
    ): LocalRejectionReason {
        val selectionId = singleSelection?.id
        val combinationErrors = singleCombination?.errors

        // After this check singleCombination is smart-cast to non-null, which lets the selectionId
        // comparison below run without a safe call.
        if (singleCombination == null || combinationErrors.isNullOrEmpty()) {
            return LocalRejectionReason.NO_REJECTION
        }

        // The selection's own first error is consulted only when the combination's first error is
        // FailedSelections.
        val isFailedSelection = combinationErrors.firstOrNull() is FailedSelections

        if (isFailedSelection) {
            if (singleSelection?.errors.isNullOrEmpty()) {
                return LocalRejectionReason.NO_REJECTION
            }
            // PriceChanged, OfferSuspended and all bet builder errors except the
            // redundant-instances type give ODDS_NOT_ENABLED; OfferWithdrawn and NotReady give
            // ODDS_ENABLED; anything else gives NO_REJECTION.
            return when (singleSelection?.errors?.firstOrNull()) {
                is PriceChanged -> LocalRejectionReason.ODDS_NOT_ENABLED
                is OfferSuspended -> LocalRejectionReason.ODDS_NOT_ENABLED
                is OfferWithdrawn -> LocalRejectionReason.ODDS_ENABLED
                is BetBuilderItemsCount -> LocalRejectionReason.ODDS_NOT_ENABLED
                is BetBuilderNotSupported -> LocalRejectionReason.ODDS_NOT_ENABLED
                is BetBuilderPriceNotAvailable -> LocalRejectionReason.ODDS_NOT_ENABLED
                is BetBuilderMarketsNotSupported -> LocalRejectionReason.ODDS_NOT_ENABLED
                is NotReady -> LocalRejectionReason.ODDS_ENABLED
                else -> LocalRejectionReason.NO_REJECTION
            }
        }
        // For any other first combination error, the result is ODDS_ENABLED only when the
        // combination's selectionId equals this selection's id; a null selection against a
        // non-null selectionId gives NO_REJECTION.
        val hasAuxiliary = singleCombination.selectionId == selectionId
        return if (hasAuxiliary) LocalRejectionReason.ODDS_ENABLED
        else LocalRejectionReason.NO_REJECTION
    }

    /**
     * The payout comes only from the combination's financials: payout minus cost discount minus
     * tax plus tax bonus, e.g. 100 − 5 − 10 + 2 = 87. It is formatted with the session currency
     * formatter or, if there is none, the default locale's currency instance.
     */
    override fun updatePrice(price: Double, singleCombination: BetSlipCombinationSingle?): String {
        val currency = NoviAccountStorage.shared.userSession?.currency ?: NumberFormat
            .getCurrencyInstance()
        val totalReturn = (singleCombination?.financials?.payout ?: 0.0)
        val costDiscount = (singleCombination?.financials?.costDiscount ?: 0.0)
        val tax = (singleCombination?.financials?.tax ?: 0.0)
        val bonusTax = (singleCombination?.financials?.taxBonus ?: 0.0)

        val payout = (totalReturn - costDiscount - tax + bonusTax)

        return currency.format(payout)
    }

    /**
     * Updatng bet slip price when user input bet
     */
    override fun updateUserPrice(price: Double, betSlipItem: BetSlipItem?): Pair<String, Boolean> {
        val currency = NoviAccountStorage.shared.userSession?.currency ?: NumberFormat
            .getCurrencyInstance()
        // The typed stake times the item's odds; when a free bet amount is above zero the stake is
        // subtracted, so odds 2.0 and stake 10.0 give 20.0, or 10.0 with a free bet.
        var returns = (betSlipItem?.price ?: 0.0) * price
        val bonus = (betSlipItem?.freeBetAmount ?: 0.0)
        val stake = if (bonus > 0.0) price else 0.0

        returns -= stake
        val profit = getProfit(betSlipItem)
        // Returns below 1E6 go to the tax calculation as the profit; at or above it, getProfit is
        // used instead, which multiplies the item's stored amount rather than the typed stake by
        // the odds.
        val limit = if (returns < 1E6) returns else profit
        val winningsTierFactors = betSlipItem?.winningsTaxTiers
        val returnsTierFactors = betSlipItem?.returnsTaxTiers
        val taxBonusTierFactors = betSlipItem?.taxBonusTiers
        val maxBetReturns = betSlipItem?.maxBetReturns ?: Double.MAX_VALUE

        val winningsFromPriceAndReturns =
            computeNetWinningsFromPriceAndReturns(
                price,
                limit,
                winningsTierFactors,
                returnsTierFactors,
                taxBonusTierFactors,
                maxBetReturns
            )
        // Only the first two entries of the Triple are summed into the displayed payout.
        // requiresStake is true only when net winnings are strictly positive.
        val (totalReturn, netWinnings, _) = winningsFromPriceAndReturns
        val payout = (totalReturn + netWinnings)

        val requiresStake = netWinnings > 0.0
        return currency.format(payout) to requiresStake
    }
}
