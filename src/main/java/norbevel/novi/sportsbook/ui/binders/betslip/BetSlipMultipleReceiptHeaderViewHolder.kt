/*
 * Fills a multiple-bet receipt header from a BetSlipMultipleHeaderModel: title, price, stake,
 * return and choice count, plus arrow rotation, free-bet badge and backgrounds.
 * isOnMultipleAccumulator hides the stake, return and choices parts, and isExpanded picks the card
 * and container backgrounds. A tap on the choices card passes betTypeSysName to expandReceipt.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.View

import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipMultiplesReceiptHeaderBinding
import norbevel.novi.sportsbook.models.betslip2.BetSlipMultipleHeaderModel

class BetSlipMultipleReceiptHeaderViewHolder(val binding: BetslipMultiplesReceiptHeaderBinding,
        private val expandReceipt: (String) -> Unit
) : BaseItemViewHolder<BetSlipMultipleHeaderModel>(binding.root) {

    override fun bind(data: BetSlipMultipleHeaderModel) = binding.run {
        // The title is the caption string resource, or R.string.empty when caption is null, then a
        // space and captionExtra.
        betSlipBetBuilderHeader.titleBet.text = StringBuilder()
                .append(context.getText(data.caption ?: R.string.empty)).append(" ")
                .append(data.captionExtra).toString()
        priceText.text = data.price
        amountText.text = data.betTextValue
        amountReturn.text = data.returnTextValue
        optionsBet.text = context.getString(R.string.choices, data.choicesSize)
        imgArrow.rotation = data.rotation
        cardViewChoices.setOnClickListener { expandReceipt(data.betTypeSysName) }
        freeBet.visibility = data.freeBetVisibility
        // The stake label shows only when the bet is not on the accumulator and has no free bet. A
        // null freeBetAmount counts as 0.0, so the label shows, while 5.0 hides it.
        amountLabel.visibility = if (!data.isOnMultipleAccumulator && (data.freeBetAmount ?: 0.0) == 0.0) View.VISIBLE else View.GONE
        amountText.visibility = if (!data.isOnMultipleAccumulator) View.VISIBLE else View.GONE
        returnLabel.visibility = if (!data.isOnMultipleAccumulator) View.VISIBLE else View.GONE
        amountReturn.visibility = if (!data.isOnMultipleAccumulator) View.VISIBLE else View.GONE
        cardViewChoices.visibility = if (data.isOnMultipleAccumulator) View.GONE else View.VISIBLE
        cardViewChoices.setCardBackgroundColor(if (!data.isExpanded) ContextCompat.getColor(context, R.color.white)
        else ContextCompat.getColor(context, R.color.color_white_opacity_40))
        // The flat grey background needs both expanded and accumulator; every other combination
        // gets the background with rounded top corners.
        multipleHeaderReceiptView.setBackgroundResource(if (data.isExpanded && data.isOnMultipleAccumulator) R.drawable.shape_no_rounded_grey_slight_trans
        else R.drawable.shape_rounded_top_corners_light_grey_backround)
        // Ending the run block with Unit gives bind's expression body the type Unit.
        Unit
    }
}
