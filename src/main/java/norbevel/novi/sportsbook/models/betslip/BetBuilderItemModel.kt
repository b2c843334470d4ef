/*
 * Turns one bet instance state, the row's position in a list and two flags into ready-made display
 * values for one bet-builder row: visibilities, a colour, a background, a padding and caption
 * strings. All values are computed once, when the object is built. Calls to the BetSlipActions
 * interface are passed on to the supplied conformer.
 */
package norbevel.novi.sportsbook.models.betslip

import android.view.View
import norbevel.novi.sportsbook.R
import novi.norbevel.library.sportsbook.internal.models.events.BetInstanceState
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipCombinationSingle
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipItem
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipSelectionSingle

data class BetBuilderItemModel(private val betInstanceState: BetInstanceState, val selectionId: String?, private val itemsSize:Int?,
                          private val currentItemIndex: Int?, private val betSlipActionsConformer: BetSlipActions,
                          val isNonCombine:Boolean? = false, val isActive:Boolean? = true):  BetSlipActions by betSlipActionsConformer{

    val userSelection = betInstanceState.offerBetCaption
    val betCaption =  betInstanceState.offerCaption
    /**
     * A missing id becomes an empty string and a missing market id becomes 0, so these two fields
     * are never null.
     */
    val betIntanceId = betInstanceState.betInstanceId ?: ""
    val marketId = betInstanceState.marketId ?: 0
    /**
     * The selection view is hidden only when isActive is true; both false and null show it.
     */
    val selectionVisibility = if(isActive == true)View.GONE else View.VISIBLE
    val titleBetColor =  if(isActive == true )R.color.colorPrimaryGreyDark else R.color.colorGreyOpaque
    /**
     * Hidden only on the last row of a non-empty list: itemsSize 3 with index 2 gives INVISIBLE.
     * With both values null, the null-to-null match is rejected by the size check, so the result
     * is VISIBLE.
     */
    val stepSequenceVisibility =  if(currentItemIndex == itemsSize?.minus(1) && (itemsSize?:0) >= 1)View.INVISIBLE else View.VISIBLE
    /**
     * There is no size check here, so a null index with a null size counts as the last row and
     * gets padding 0.
     */
    val stepSequencePadding =  if(currentItemIndex == itemsSize?.minus(1)) 0 else 8
    /**
     * Only index 0 gives INVISIBLE; a null index gives VISIBLE.
     */
    val visibilityOfFirstView = if(currentItemIndex?.equals(0) == true) View.INVISIBLE else View.VISIBLE
    val itemBackground = if(currentItemIndex == itemsSize?.minus(1))  R.drawable.background_grey_with_bottom_corners_4dp  else R.color.prelive_top_game
    val nonCombinableVisibility = if(isNonCombine == true) View.VISIBLE else View.GONE

    override fun equals(other: Any?): Boolean {
        if(other is BetBuilderItemModel){
            // Compares the state, size, index and both flags; selectionId and the conformer are
            // not compared.
            if ((betInstanceState == other.betInstanceState)&&(itemsSize == other.itemsSize)&&
                (currentItemIndex == other.currentItemIndex)&&(isNonCombine == other.isNonCombine)&&(isActive == other.isActive)) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiplier of 31, and each null field adds 0.
        var result = betInstanceState.hashCode()
        result = 31 * result + (selectionId?.hashCode() ?: 0)
        result = 31 * result + (itemsSize?.hashCode() ?: 0)
        result = 31 * result + (currentItemIndex?.hashCode() ?: 0)
        result = 31 * result + betSlipActionsConformer.hashCode()
        result = 31 * result + (isNonCombine?.hashCode() ?: 0)
        result = 31 * result + (isActive?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BetBuilderItemModel(betInstanceState=$betInstanceState, selectionId=$selectionId, itemsSize=$itemsSize, currentItemIndex=$currentItemIndex, betSlipActionsConformer=$betSlipActionsConformer, isNonCombine=$isNonCombine, isActive=$isActive)"
    }


 }
