/*
 * Binds a league entry of the related leagues list: createViewHolder hands itemClicked to each
 * holder, and bind shows the league's flag and caption and wires the tap to the current model.
 * Entries are matched across updates by marketViewGroupId and compared by the model's equality.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderRelatedLeagueBinding
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel

/**
 * A league of the related leagues sheet (the other leagues of the region). A tap reports it.
 */
class RelatedLeaguesCouponBinder(
    private val itemClicked: (CouponMenuItemModel) -> Unit
) : BaseItemViewBinder<CouponMenuItemModel, RelatedLeaguesCouponBinder.ViewHolder>(CouponMenuItemModel::class.java) {

    class ViewHolder(
        private val binding: HolderRelatedLeagueBinding,
        private val itemClicked: (CouponMenuItemModel) -> Unit
    ) : BaseItemViewHolder<CouponMenuItemModel>(binding.root) {

        override fun bind(data: CouponMenuItemModel) {
            // A missing imageId is passed to SportsUtils.getImageUrl as 0.
            binding.leagueFlag.load(imageUrl = SportsUtils.getImageUrl(data.imageId ?: 0))
            binding.leagueCaption.text = data.caption
            // The tap listener is replaced on every bind, so a recycled holder reports the league
            // it shows now, not the one it was created for.
            binding.root.setSafeOnClickListener { itemClicked(data) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderRelatedLeagueBinding.inflate(LayoutInflater.from(parent.context), parent, false), itemClicked)

    override fun bindViewHolder(model: CouponMenuItemModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Two entries with the same marketViewGroupId are one item even if their caption or image
     * changed. Those changes then redraw it through areContentsTheSame.
     */
    override fun areItemsTheSame(oldItem: CouponMenuItemModel, newItem: CouponMenuItemModel): Boolean =
        oldItem.marketViewGroupId == newItem.marketViewGroupId

    override fun areContentsTheSame(oldItem: CouponMenuItemModel, newItem: CouponMenuItemModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_related_league
}
