/*
 * Fills large tiles of the holder_casino_game_trending layout from GameModelTrending items. The
 * binder inflates the binding per holder and passes the click callback. bind fills the game views,
 * loads the cover and shows the ribbon only when it has a title. Unlike the other game tiles, this
 * one never shows a favourite icon and always reports the game as not favourite. The diff checks
 * match tiles by id and rebind on any model change.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoGameTrendingBinding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.GameModelTrending
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A large tile of the trending-now layout: the cover image with the trending ribbon. A tap opens
 * the game's sheet (play for real or demo).
 */
class GameModelTrendingBinder(
    private val onGameClick: (GameDemoBottomSheetModel) -> Unit
) : BaseItemViewBinder<GameModelTrending, GameModelTrendingBinder.ViewHolder>(GameModelTrending::class.java) {

    class ViewHolder(
        private val binding: HolderCasinoGameTrendingBinding,
        private val onGameClick: (GameDemoBottomSheetModel) -> Unit
    ) : BaseItemViewHolder<GameModelTrending>(binding.root) {

        /**
         * Views are written on every bind, and the visibilities are set each time, because holders
         * are recycled across games.
         */
        override fun bind(data: GameModelTrending) {
            binding.root.setTileSize(data.size)
            binding.gameImage.load(imageUrl = data.asset)
            binding.gameCaption.text = data.caption
            binding.gameProvider.text = data.subTitle
            // The favourite icon is hidden outright here instead of being set from the model, so a
            // favourite game looks the same as any other on this tile.
            binding.favouriteIcon.visibility = View.GONE
            binding.exclusiveTag.setExclusive(data.exclusiveLayout)
            binding.playIcon.visibility = if (data.hasPlayIcon) View.VISIBLE else View.GONE
            binding.coverImage.load(imageUrl = data.coverImage)
            binding.ribbonTitle.text = data.ribbonTitle
            // A null or empty ribbon title removes the ribbon label. Any other title shows it, so
            // recycling cannot leave a previous game's ribbon.
            binding.ribbonTitle.visibility = if (data.ribbonTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The listener is rebuilt on each bind with the current data. isFavourite is passed as
            // false regardless of the model, so the sheet opened from this tile always starts from
            // the not-favourite state.
            binding.root.setSafeOnClickListener {
                onGameClick(
                    GameDemoBottomSheetModel(
                        gameId = data.id,
                        caption = data.caption,
                        provider = data.subTitle,
                        imageUrl = data.asset,
                        demoPlayAllowed = data.demoPlayAllowed,
                        isFavourite = false
                    )
                )
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCasinoGameTrendingBinding.inflate(LayoutInflater.from(parent.context), parent, false), onGameClick)

    override fun bindViewHolder(model: GameModelTrending, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Two models are the same tile when their game ids are equal.
     */
    override fun areItemsTheSame(oldItem: GameModelTrending, newItem: GameModelTrending): Boolean = oldItem.id == newItem.id

    /**
     * Equality of the full model decides whether the tile is rebound.
     */
    override fun areContentsTheSame(oldItem: GameModelTrending, newItem: GameModelTrending): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_game_trending
}
