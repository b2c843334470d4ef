/*
 * Binds CasinoHeadLineModel entries to headline banners. Each ViewHolder loads the url returned by
 * the model's getImageUrl. On a tap it passes the model's action to casinoActionsConformer, the
 * callback the binder was given when built.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoHeadlineBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLineModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

import novi.bluebrown.library.sportsbook.response.models.BannerActionsValues

/**
 * A banner of the casino headlines carousel. A tap runs the banner's action; a banner without an
 * action does nothing.
 */
class CasinoHeadLinesBinder(
    private val casinoActionsConformer: (BannerActionsValues) -> Unit
) : BaseItemViewBinder<CasinoHeadLineModel, CasinoHeadLinesBinder.ViewHolder>(CasinoHeadLineModel::class.java) {

    class ViewHolder(
        private val binding: HolderCasinoHeadlineBinding,
        private val casinoActionsConformer: (BannerActionsValues) -> Unit
    ) : BaseItemViewHolder<CasinoHeadLineModel>(binding.root) {

        override fun bind(data: CasinoHeadLineModel) {
            // The image comes from getImageUrl(), not from the imageUrl field that areItemsTheSame
            // compares.
            binding.headlineImage.load(imageUrl = data.getImageUrl())
            binding.root.setSafeOnClickListener {
                // A null action ends the click here, so the callback only ever receives a non-null
                // BannerActionsValues.
                data.action?.let(casinoActionsConformer)
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCasinoHeadlineBinding.inflate(LayoutInflater.from(parent.context), parent, false), casinoActionsConformer)

    override fun bindViewHolder(model: CasinoHeadLineModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Headlines are matched by imageUrl alone, so two banners with the same image count as one
     * item. A changed action shows up only through full equality.
     */
    override fun areItemsTheSame(oldItem: CasinoHeadLineModel, newItem: CasinoHeadLineModel): Boolean =
        oldItem.imageUrl == newItem.imageUrl

    override fun areContentsTheSame(oldItem: CasinoHeadLineModel, newItem: CasinoHeadLineModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_headline
}
