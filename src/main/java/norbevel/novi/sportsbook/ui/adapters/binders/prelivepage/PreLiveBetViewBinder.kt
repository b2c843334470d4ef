package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderV2BetSectionBindersBinding
import norbevel.novi.sportsbook.models.local.prelive.PreLiveBetModel
import norbevel.novi.sportsbook.ui.adapters.binders.BetSectionViewHolder

/**
 * A row of odds of a coupon league (with the counters and team of each odd). A group colour, when
 * the row has one, tints the row.
 */
class PreLiveBetViewBinder :
    BaseItemViewBinder<PreLiveBetModel, BetSectionViewHolder<PreLiveBetModel>>(PreLiveBetModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderV2BetSectionBindersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BetSectionViewHolder<PreLiveBetModel>(binding) { model -> Pair(model.bets, null) }
    }

    override fun bindViewHolder(model: PreLiveBetModel, viewHolder: BetSectionViewHolder<PreLiveBetModel>) {
        viewHolder.bind(model)
        val root = viewHolder.binding.root
        root.backgroundTintList = model.color?.let { ContextCompat.getColorStateList(root.context, it) }
    }

    /**
     * Rows are matched by the selection of their first odd.
     */
    override fun areItemsTheSame(oldItem: PreLiveBetModel, newItem: PreLiveBetModel): Boolean =
        oldItem.bets?.firstOrNull()?.betItem?.id == newItem.bets?.firstOrNull()?.betItem?.id

    override fun areContentsTheSame(oldItem: PreLiveBetModel, newItem: PreLiveBetModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_v2_bet_section_binders
}
