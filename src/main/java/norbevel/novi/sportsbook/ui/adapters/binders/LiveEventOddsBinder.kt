/*
 * Shows one row of live odds through the shared BetSectionViewHolder. The lambda given in
 * createViewHolder picks the odds, and for a versus row the caption, out of the model.
 * bindViewHolder then paints the row and caption colours from the same model. Rows are matched
 * across updates by the id of their first odd.
 */
package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderV2BetSectionBindersBinding
import norbevel.novi.sportsbook.models.LiveBetItemModel

/**
 * One row of odds of a live market on the full screen live event, in the live row colours. A
 * versus row shows its caption between the odds.
 */
class LiveEventOddsBinder :
    BaseItemViewBinder<LiveBetItemModel, BetSectionViewHolder<LiveBetItemModel>>(LiveBetItemModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderV2BetSectionBindersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BetSectionViewHolder<LiveBetItemModel>(binding) { model ->
            Pair(model.betItem.instanceArray, model.betItem.versusCaption?.takeIf { model.betItem.isVersus })
        }
    }

    override fun bindViewHolder(model: LiveBetItemModel, viewHolder: BetSectionViewHolder<LiveBetItemModel>) {
        viewHolder.bind(model)
        val context = viewHolder.binding.root.context
        // Colours are set on every bind, after the section bind, because a recycled holder still
        // carries the colours of the model it showed before.
        viewHolder.binding.root.setBackgroundColor(ContextCompat.getColor(context, model.backgroundColor))
        viewHolder.binding.betVersusTitle.setTextColor(ContextCompat.getColor(context, model.textVSColor))
    }

    override fun areItemsTheSame(oldItem: LiveBetItemModel, newItem: LiveBetItemModel): Boolean =
        oldItem.betItem.instanceArray.firstOrNull()?.betItem?.id == newItem.betItem.instanceArray.firstOrNull()?.betItem?.id

    override fun areContentsTheSame(oldItem: LiveBetItemModel, newItem: LiveBetItemModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_v2_bet_section_binders
}
