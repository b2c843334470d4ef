/*
 * Binds the header of a live market and passes its taps back through two callbacks. Each holder
 * builds an ExpandCollapseViewHolderDelegate once from the arrow, the container and arrowClick.
 * bind fills in the caption, background, padding, arrow opacity and pin from the model, then binds
 * the delegate with the same model. Headers are matched across updates by id.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.liveEventBinders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderV2BetCategoryBinding
import norbevel.novi.sportsbook.ui.adapters.binders.utils.ExpandCollapseViewHolderDelegate
import norbevel.novi.sportsbook.ui.viewmodels.LiveMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * The header of a live market: its caption, the favourite pin and the expand/collapse arrow.
 * A tap on the pin reports the market to favouriteClick; a tap on the header reports it to
 * arrowClick.
 */
class LiveEventMarketTitleBinder(
    private val favouriteClick: (LiveMarketViewModel) -> Unit,
    private val arrowClick: (MarketViewModel) -> Unit
) : BaseItemViewBinder<LiveMarketViewModel, LiveEventMarketTitleBinder.ViewHolder>(LiveMarketViewModel::class.java) {

    /**
     * arrowClick is not kept on the holder; only the delegate built below holds it.
     */
    class ViewHolder(
        private val binding: HolderV2BetCategoryBinding,
        private val favouriteClick: (LiveMarketViewModel) -> Unit,
        arrowClick: (MarketViewModel) -> Unit
    ) : BaseItemViewHolder<LiveMarketViewModel>(binding.root) {

        /**
         * Built once per holder, so the same delegate serves every market this holder is bound to.
         */
        private val expandCollapseDelegate = ExpandCollapseViewHolderDelegate<MarketViewModel>(
            binding.betCategoryArrow,
            binding.betCategoryContainer,
            arrowClick
        )

        override fun bind(data: LiveMarketViewModel) {
            binding.betCategoryTitle.text = data.marketCaption
            binding.betCategoryContainer.background = ContextCompat.getDrawable(context, data.getBackground())
            // Padding is applied after the background because setting a background drawable can
            // replace the view's padding with the drawable's own.
            data.setPadding().invoke(binding.betCategoryContainer)
            binding.betCategoryArrow.alpha = data.getArrowExpandedOpacity()
            binding.betCategoryFavorite.setImageResource(data.getFavoriteIcon())
            binding.betCategoryFavorite.visibility = if (data.showFavouritePinIcon) View.VISIBLE else View.GONE
            // Replaced on every bind, so the pin of a recycled header reports the market it shows
            // now.
            binding.betCategoryFavorite.setSafeOnClickListener { favouriteClick(data) }
            expandCollapseDelegate.bind(data)
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            HolderV2BetCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            favouriteClick,
            arrowClick
        )

    override fun bindViewHolder(model: LiveMarketViewModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Matching by id lets a header whose caption or favourite state changes update in place.
     * areContentsTheSame then compares the whole model.
     */
    override fun areItemsTheSame(oldItem: LiveMarketViewModel, newItem: LiveMarketViewModel): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: LiveMarketViewModel, newItem: LiveMarketViewModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_v2_bet_category
}
