/*
 * Builds the display state for one single-bet row of the bet slip from a selection and its
 * optional combination. Every value is computed once, in declaration order, from the constructor
 * arguments, so a changed selection needs a new instance. Bet slip actions are forwarded to the
 * supplied conformer, and the helper calls made here resolve against it or the package.
 */
package norbevel.novi.sportsbook.models.betslip2

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.betslip.BetSlipActions
import norbevel.novi.sportsbook.models.betslip.BetSlipActionsConformer
import norbevel.novi.sportsbook.utils.SwipeState
import norbevel.novi.sportsbook.utils.extensions.currencyFormatted
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle

data class BetSlipSingleModel(
    val singleCombination: BetSlipCombinationSingle?,
    val singleSelection: BetSlipSelectionSingle,
    val isLocked: Boolean,
    val isKeyboardOpen: Boolean = false,
    val isFirst: Boolean = false,
    val isSingleBet: Boolean = false,
    val isFreeBetSelected: Boolean = false,
    val shouldNotShowBanker: Boolean = false,
    val isNonCombine: Boolean? = false,
    var swipeState: SwipeState = SwipeState.initial,
    val isFullScreenBetSlip: Boolean = false,
    private val betSlipActionsConformer: BetSlipActions,
    val amount: Double?
) : BetSlipActions by betSlipActionsConformer {

    /**
     * A missing combination, financials or tax bonus counts as 0.0, so the icon shows only for a
     * positive bonus.
     */
    var taxIconReturnsVisibility = if ((singleCombination?.financials?.taxBonus ?: 0.0) > 0) View.VISIBLE else View.GONE
    /**
     * Builds the removal key "e<betContextId>-<betInstanceId>", with marketId falling back to 0
     * when the instance state is absent.
     */
    val deletionTriple =
        BetSlipRemoveItemModel(
            singleSelection.id,
            "e${singleSelection.betContextId}-${singleSelection.betInstanceState?.betInstanceId}",
            singleSelection.betInstanceState?.marketId ?: 0,
            singleSelection.betInstanceState?.marketInstanceId
        )

    val dataBetSlip = getBetSlipData(singleCombination, singleSelection)

    val isSelected = singleSelection.isActive
    /**
     * The rejection reason must be set before the colour and visibility values below, since
     * property initializers run top to bottom.
     */
    private val rejection = getRejectionSelection(singleSelection, singleCombination)

    //ui
    val isBanker = singleSelection.isBanker
    val bankerImg = if (isBanker) R.drawable.ic_banker_selected else R.drawable.ic_banker
    val imgBankerTextColor = if (isBanker) R.color.colorWhite else R.color.colorGreyOpaque
    /**
     * This is the inverse of selection: the control shows only while the selection is inactive.
     */
    val selectionVisibility = if (isSelected) View.GONE else View.VISIBLE
    val diverVisibility = if (isFirst) View.GONE else View.VISIBLE
    /**
     * The selection box is hidden if any one of the single-bet, free-bet or hide-banker flags is
     * set.
     */
    val selectionBoxVisibility =
        if (isSingleBet || isFreeBetSelected || shouldNotShowBanker) View.GONE else View.VISIBLE
    val liveVisibility =
        if (singleSelection.betContextState?.isLive == true) View.VISIBLE else View.GONE
    val nonCombinableVisibility = if (isNonCombine == true) View.VISIBLE else View.GONE


    /**
     * Only the ODDS_ENABLED reason switches the row to its disabled look, together with the three
     * values that follow.
     */
    val bgRootColor = if (rejection == BetSlipActionsConformer.LocalRejectionReason.ODDS_ENABLED) R.color.grey_disabled else R.color.transparent
    val imgDisabledVisibility = if (rejection == BetSlipActionsConformer.LocalRejectionReason.ODDS_ENABLED) View.VISIBLE else View.GONE

    val betSlipOddPriceVisibility = if (rejection == BetSlipActionsConformer.LocalRejectionReason.ODDS_ENABLED) View.GONE else View.VISIBLE
    val bankerVisibility = if (rejection == BetSlipActionsConformer.LocalRejectionReason.ODDS_ENABLED || shouldNotShowBanker) View.GONE else View.VISIBLE

    /**
     * Suspension depends on the other reason, ODDS_NOT_ENABLED, and has no effect on the disabled
     * look above.
     */
    val isSuspended = (rejection == BetSlipActionsConformer.LocalRejectionReason.ODDS_NOT_ENABLED)

    //free bet
    val freeBetLayoutVisibility = if (isFreeBetSelected) View.VISIBLE else View.GONE
    /**
     * For example, with a free bet selected on a single bet, the shape is active, the image shows
     * and the amount is formatted. With a free bet on a non-single bet, the shape is inactive and
     * the amount is null.
     */
    val freeBetLayoutBg =
        if (freeBetLayoutVisibility == View.VISIBLE && isSingleBet) R.drawable.shape_active_free_bet else R.drawable.shape_inactive_free_bet
    val freeBetImgVisibility =
        if (freeBetLayoutVisibility == View.VISIBLE && isSingleBet) View.VISIBLE else View.GONE
    val freeBetAmount =
        if (freeBetLayoutVisibility == View.VISIBLE && isSingleBet && singleCombination != null) singleCombination.freeBet?.amount?.currencyFormatted() else null

    /**
     * Editing needs all four conditions: not disabled, not locked, no free bet, and the selection
     * active.
     */
    val isPriceEditEnabled =
        rejection != BetSlipActionsConformer.LocalRejectionReason.ODDS_ENABLED && !isLocked && !isFreeBetSelected && isSelected

    val titleBetColor =
        if (isSelected) R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque
    val betTypeColor =
        if (isSelected) R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque

    val betGameColor =
        if (isSelected) R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque

    /**
     * A null amount counts as 0, so a selected row with amount 5.0 uses the normal colour, while
     * null or 0 stays grey.
     */
    val priceColor =
        if (isSelected && (amount ?: 0.0) > 0) R.color.colorPriceNormal else R.color.colorGreyOpaque

    val betGameImage = SharedSportBookRepository.getFilterIcon(singleSelection.competitionContextSysname)


    /**
     * Returns the result of updatePrice for the given value. The model's own amount field is not
     * changed.
     */
    fun saveAmount(value: Double): String =
        updatePrice(value, singleCombination)

}
