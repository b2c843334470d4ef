/*
 * Binds the caption row of a bet builder, showing the game caption, the sport icon, the projected
 * return and an optional odds-change message. The message is built from a string resource id
 * stored as text, followed by an optional value.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.View
import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderBbTeamCaptionsBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipBetBuilderTeamCaptionModel

class BetSlipBetBuilderTeamCaptionViewHolder(
    private val binding: HolderBbTeamCaptionsBinding,
) : BaseItemViewHolder<BetSlipBetBuilderTeamCaptionModel>(binding.root) {

    override fun bind(data: BetSlipBetBuilderTeamCaptionModel) {

        binding.gameName.setTextColor(ContextCompat.getColor(context, data.betGameColor))
        binding.gameName.text = data.betContextCaption
        binding.nonCombinedView.visibility = data.nonCombinableVisibility
        binding.nonCombinedLayout.visibility = data.nonCombinableVisibility
        // A null amount is passed as 0.0, so saveAmount always receives a number.
        binding.betSlipProfit.text = data.saveAmount(data.amount ?: 0.0)
        binding.layoutReturns.visibility = data.returnsLayoutVisibility
        binding.layoutOddChange.visibility = data.errorMessageLayout
        // A null errorMessage becomes a pair of nulls, which leaves the message text as it was.
        val (message, value) = data.errorMessage ?: Pair(null, null)
        message?.let {
            // The stored message is parsed into a resource id, and the value is appended after a
            // space; a null value leaves only a trailing space.
            val ms = context.getText(it.toInt()).toString() + " " + (value ?: "")
            binding.messageOddChange.text = ms
        }
        // sportIcon is not nullable, so this block always runs and the icon is always made
        // visible.
        data.sportIcon.let {
            binding.sportIcon.visibility = View.VISIBLE
            binding.sportIcon.setImageResource(it)
        }
    }
}
