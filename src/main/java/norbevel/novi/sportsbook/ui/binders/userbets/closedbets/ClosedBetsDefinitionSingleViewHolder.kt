/*
 * Renders one settled bet leg as a card row in the closed-bets list. The init block applies
 * styling that is the same for every item, and bind then writes only the values taken from the
 * model: texts, visibilities, colours, corner radii, the sport icon and the result images.
 * handleResultImageView styles the result text and passes the partial-cash-out status through a
 * curried chain. When the model has cash-out info, tapping the result text opens a tooltip built
 * from the model's bottom-sheet data for that same status.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.closedbets

import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderUserBetsClosedSingleBetDefinitionBinding
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetDefinitionSingleBinderModel
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel
import norbevel.novi.sportsbook.ui.views.openBet.closedBetsResultViewArgs
import norbevel.novi.sportsbook.utils.extensions.curriedChain
import norbevel.novi.sportsbook.utils.extensions.getTooltipViewClosedBets
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.weakSelf

import com.google.android.material.shape.CornerFamily

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip

class ClosedBetsDefinitionSingleViewHolder(private val binding: HolderUserBetsClosedSingleBetDefinitionBinding) :
    BaseItemViewHolder<ClosedBetDefinitionSingleBinderModel>(binding.root) {

    /**
     * Runs once per holder, not once per item, so it holds only styling that no model value
     * overrides; holders are reused across items.
     */
    init {
        binding.txtCaption.run {
            removePaddings()
            cleanGravityFromParentView()
            setCapsOff()
            setTextStyle(R.font.open_sans_bold, true)
        }
        binding.txtPrediction.run {
            setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryGreyDark))
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_bold)
        }
    }

    override fun bind(data: ClosedBetDefinitionSingleBinderModel) {
        binding.atPlacementText.text = context.getString(data.oddsAnnotate)
        binding.txtCaption.text = data.predictionCaption
        // The caption's result state is set only when the model has a definition result; a null
        // result leaves the caption state unchanged.
        data.betDefinitionResult?.let { binding.txtCaption.setState(true).invoke(it) }
        binding.txtMatch.text = data.competitorsCaption
        binding.txtInfo.text = data.betTypeCaption
        binding.txtPrediction.text = data.betOdd
        binding.txtBetting.visibility = data.betAmountVisibility
        binding.txtBetting.text = data.betAmount
        binding.txtInfoBetting.visibility = data.betTextVisibility
        binding.txtReturning.visibility = data.betReturnAmountVisibility
        binding.txtReturning.text = data.returnsWithTaxAndBonus
        binding.txtResult.visibility = data.betReturnVisibility
        // The container drawable is set before the tint list below, so the tint applies to this
        // drawable.
        binding.colorContainer.background = ContextCompat.getDrawable(
            context,
            data.containerBackGround)
        // The colour pair is split by role: the first value colours the whole card and the second
        // tints the colour container.
        binding.parentCardView.setCardBackgroundColor(ContextCompat.getColor(
            context,
            data.backgroundViewColorExtra.first))
        binding.colorContainer.backgroundTintList = ContextCompat.getColorStateList(
            context,
            data.backgroundViewColorExtra.second)

        handleResultImageView(data)

        // The listener is attached only when cash-out info is present. The tooltip data is built
        // on each tap, by calling the bottom-sheet lambda with the partial-cash-out status, rather
        // than when the row is bound.
        data.cashOutInfo?.let {
            weakSelf(binding.txtResult.setOnClickListener {
                openTooltip(data.bottomSheetData?.invoke(data.checkIfIsPartialCheckOut),data.checkIfIsPartialCheckOut)
            })
        }

        binding.imgBanker.visibility = data.bankerIconVisibility
        // Accumulator legs get a top margin of 1 and single bets get 0, in the units setMargins
        // uses.
        binding.parentCardView.setMargins(
            top =  if(!data.isAccumulator) 0f else 1f)
        setCardViewCornersRadius(data.topCornersRadius, data.bottomCornersRadius)
        binding.freeBet.visibility = data.freeBetVisibility
        binding.sportImageView.setImageDrawable(
            ContextCompat.getDrawable(context, data.sportIcon))
        binding.closedBetsImages.bind(inputs = data.closedBasedResults)
    }

    /**
     * Builds on the card's current shape model, so only the four corner radii change. Both top
     * corners share one dimension resource and both bottom corners share the other.
     */
    private fun setCardViewCornersRadius(topCornersRadius: Int, bottomCornersRadius: Int) =
        binding.parentCardView.run {
            shapeAppearanceModel = shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, context.resources.getDimension(topCornersRadius))
                .setTopRightCorner(CornerFamily.ROUNDED, context.resources.getDimension(topCornersRadius))
                .setBottomRightCorner(CornerFamily.ROUNDED, context.resources.getDimension(bottomCornersRadius))
                .setBottomLeftCorner(CornerFamily.ROUNDED, context.resources.getDimension(bottomCornersRadius))
                .build()
        }

    /**
     * The Triple carries the colour, size and caps flag, with the font passed separately. The
     * curried chain then applies closedBetsResultViewArgs and is finally called with the
     * partial-cash-out status.
     */
    private fun handleResultImageView(data: ClosedBetDefinitionSingleBinderModel) {
        val partialCashOut = data.checkIfIsPartialCheckOut
        binding.txtResult.bind(
            first = Triple(
                data.resultTextColor,
                data.resultTextSize,
                data.shouldBeCaps),
            second = data.font)
            .curriedChain(closedBetsResultViewArgs).invoke(partialCashOut)
    }

    /**
     * Shows the tooltip above the result text with no arrow and no animation. tooltip_txt_dummy is
     * passed as the text view id inside the custom content view, because SimpleTooltip's
     * contentView needs one.
     */
    private fun openTooltip(bottomSheetData: List<ClosedBetsBottomSheetBinderModel>?,result : HistoryBetSettleStatus) {
        SimpleTooltip.Builder(itemView.context)
            .anchorView(binding.txtResult)
            .gravity(Gravity.TOP)
            .animated(false)
            .margin(1f)
            .showArrow(false)
            .transparentOverlay(true)
            .contentView(
                getTooltipViewClosedBets(itemView.context,
                bottomSheetData,result), R.id.tooltip_txt_dummy)
            .focusable(true).build().show()
    }
}
