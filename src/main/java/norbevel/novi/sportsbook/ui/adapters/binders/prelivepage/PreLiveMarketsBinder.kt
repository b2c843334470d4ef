/*
 * Binds PreLiveMarketModel entries to market chips. The binder passes onMarketSelected to each
 * ViewHolder it creates. Each bind sets the caption and selected state and a click listener that
 * reports the bound model. The selected look comes only from isSelected, so moving the selection
 * means submitting models whose flags changed.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderPreLiveMarketBinding
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMarketModel
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * The horizontal list of pre-live markets of a sport (leagues, daily coupon, ...). A tap reports
 * the market; the selected one is drawn selected.
 */
class PreLiveMarketsBinder(
    private val onMarketSelected: (PreLiveMarketModel) -> Unit
) : BaseItemViewBinder<PreLiveMarketModel, PreLiveMarketsBinder.ViewHolder>(PreLiveMarketModel::class.java) {

    class ViewHolder(
        private val binding: HolderPreLiveMarketBinding,
        private val onMarketSelected: (PreLiveMarketModel) -> Unit
    ) : BaseItemViewHolder<PreLiveMarketModel>(binding.root) {

        override fun bind(data: PreLiveMarketModel) {
            binding.marketCaption.text = data.caption
            binding.root.isSelected = data.isSelected
            // The listener is set again on each bind, so a recycled chip reports the model it now
            // shows, not the one it showed before.
            binding.root.setSafeOnClickListener { onMarketSelected(data) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderPreLiveMarketBinding.inflate(LayoutInflater.from(parent.context), parent, false), onMarketSelected)

    override fun bindViewHolder(model: PreLiveMarketModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * A market is identified by sysname together with marketViewGroupId. Two markets with the same
     * sysname but different group ids are separate items.
     */
    override fun areItemsTheSame(oldItem: PreLiveMarketModel, newItem: PreLiveMarketModel): Boolean =
        oldItem.sysname == newItem.sysname && oldItem.marketViewGroupId == newItem.marketViewGroupId

    override fun areContentsTheSame(oldItem: PreLiveMarketModel, newItem: PreLiveMarketModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_pre_live_market
}
