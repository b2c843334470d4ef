/*
 * Binds BannerItemModel entries to mini-banner cells. Each ViewHolder loads the image through
 * SportsUtils.getImageUrl and shows the title only when there is one. On a tap it passes the bound
 * model to the callback the binder was built with.
 */
package norbevel.novi.sportsbook.ui.binders.banners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderMiniBannerBinding
import norbevel.novi.sportsbook.models.BannerItemModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

import novi.bluebrown.library.sportsbook.SportsUtils

/**
 * A small banner of the horizontal banner list on top of the pre-live page: its image and title.
 * A tap hands the banner to showBannerAction, which runs its action.
 */
class MiniBannerItemBinder(
    private val showBannerAction: (BannerItemModel) -> Unit
) : BaseItemViewBinder<BannerItemModel, MiniBannerItemBinder.ViewHolder>(BannerItemModel::class.java) {

    class ViewHolder(
        private val binding: HolderMiniBannerBinding,
        private val showBannerAction: (BannerItemModel) -> Unit
    ) : BaseItemViewHolder<BannerItemModel>(binding.root) {

        override fun bind(data: BannerItemModel) {
            // A null imageUrl is passed as an empty string, so getImageUrl always gets a non-null
            // path.
            binding.bannerImage.load(imageUrl = SportsUtils.getImageUrl(data.imageUrl ?: ""))
            binding.bannerTitle.text = data.title
            // Null and empty titles both hide the title view, so a banner without a title shows
            // only its image.
            binding.bannerTitle.visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Each bind replaces the listener, so a recycled cell reports the banner it currently
            // shows.
            binding.root.setSafeOnClickListener { showBannerAction(data) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderMiniBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false), showBannerAction)

    override fun bindViewHolder(model: BannerItemModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Banners are matched by image url and title together. Changing either one makes the banner a
     * new item rather than an update of the old one.
     */
    override fun areItemsTheSame(oldItem: BannerItemModel, newItem: BannerItemModel): Boolean =
        oldItem.imageUrl == newItem.imageUrl && oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: BannerItemModel, newItem: BannerItemModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_mini_banner
}
