/*
 * Binds BetSlipSystemModel items into rows that use the multiples layout. Each row gets a
 * BetSlipMultiplyViewHolder wired to the amount and keyboard callbacks, whose pair values here
 * allow nulls on both sides.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipMultiplesHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipSystemModel

class BetSipMultiplesBinder(
    private val saveAmountAction: ((value: Pair<String?, Double?>) -> Unit),
    private val keyBoardAction: ((value: Pair<String?, Int?>) -> Unit)
) : BaseItemViewBinder<BetSlipSystemModel, BetSlipMultiplyViewHolder>(BetSlipSystemModel::class.java) {

    override fun bindViewHolder(
        model: BetSlipSystemModel,
        viewHolder: BetSlipMultiplyViewHolder
    ) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = BetslipMultiplesHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BetSlipMultiplyViewHolder(binding, saveAmountAction, keyBoardAction)
    }

    /**
     * For example, an old and a new BetSlipSystemModel with different stakes still pass this
     * check. areContentsTheSame then returns false, so the existing row is rebound in place rather
     * than replaced.
     */
    override fun areItemsTheSame(
        oldItem: BetSlipSystemModel,
        newItem: BetSlipSystemModel
    ): Boolean {
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: BetSlipSystemModel,
        newItem: BetSlipSystemModel
    ): Boolean {
        // This relies on the model's equals, so content changes are detected only as far as that
        // method compares fields.
        return oldItem == newItem
    }

    override fun getItemType(): Int = R.layout.betslip_multiples_holder
}
