/*
 * Creates and binds accumulator combination rows in the bet slip. Each row gets a new
 * BetSlipAccumulatorViewHolder wired to the amount and keyboard callbacks, whose pair values are
 * non-null here. Diffing treats every item of this class as the same row and rebinds it whenever
 * equals reports a difference.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipAccumulatorHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorCombination

class BetSlipAccumulatorBinder (
    private val saveAmountAction: ((value: Pair<String, Double>) -> Unit),
    private val keyBoardAction: ((value: Pair<String, Int>) -> Unit)
) : BaseItemViewBinder<BetSlipAccumulatorCombination, BetSlipAccumulatorViewHolder>(BetSlipAccumulatorCombination::class.java) {

    override fun bindViewHolder(
        model: BetSlipAccumulatorCombination,
        viewHolder: BetSlipAccumulatorViewHolder
    ) {
        viewHolder.bind(model)
    }

    /**
     * The layout is inflated without attaching it, since the RecyclerView attaches the returned
     * holder's view itself.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = BetslipAccumulatorHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BetSlipAccumulatorViewHolder(binding, saveAmountAction, keyBoardAction)
    }

    override fun areItemsTheSame(
        oldItem: BetSlipAccumulatorCombination,
        newItem: BetSlipAccumulatorCombination
    ): Boolean {
        // The class check is always true for items of this binder, so no combination is ever
        // treated as a new row; only content equality decides on a rebind.
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: BetSlipAccumulatorCombination,
        newItem: BetSlipAccumulatorCombination
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * This layout id is also the view type that routes rows to this binder.
     */
    override fun getItemType(): Int = R.layout.betslip_accumulator_holder
}
