/*
 * Binds the collapsible header above the multiples list, showing the count and an arrow turned by
 * the model's rotation. Taps on the row or on the arrow both go to collapseExpandAction. It sends
 * the opposite of the bound isExpanded to expandedAction and animates the arrow right away.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.animation.BounceInterpolator

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.BetslipMultiplesHeaderBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipMultiplesDropDown
import norbevel.novi.sportsbook.utils.extensions.semiRotateClockWise
import norbevel.novi.sportsbook.utils.extensions.semiRotateCounterClockWise
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

class BetSlipMultiplesHeaderViewHolder(val binding: BetslipMultiplesHeaderBinding,
                                       private val expandedAction: (Boolean) -> Unit) : BaseItemViewHolder<BetSlipMultiplesDropDown>(binding.root) {


    override fun bind(data: BetSlipMultiplesDropDown) = binding.run {
        imgLeagueArrow.rotation = data.rotation
        multiSize.text = data.size.toString()
        root.setSafeOnClickListener { collapseExpandAction(data) }
        imgLeagueArrow.setSafeOnClickListener { collapseExpandAction(data) }
        Unit
    }

    /**
     * Reads isExpanded from the model captured at bind, so the reported state flips only once that
     * model changes or the row is rebound. Both branches run the same bounce animation and differ
     * only in turn direction.
     */
    private fun collapseExpandAction(data: BetSlipMultiplesDropDown) {
        if (data.isExpanded) {
            expandedAction(false)
            binding.imgLeagueArrow.semiRotateCounterClockWise().duration(800).interpolate(BounceInterpolator()).start()
        } else {
            expandedAction(true)
            binding.imgLeagueArrow.semiRotateClockWise().duration(800).interpolate(BounceInterpolator()).start()
        }
    }
}
