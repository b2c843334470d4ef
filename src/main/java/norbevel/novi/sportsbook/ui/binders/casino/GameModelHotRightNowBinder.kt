/*
 * Fills wide tiles of the holder_casino_game_hot_right_now layout from GameModelHotRightNow items.
 * The binder creates each holder with the inflated binding and the shared click callback, and
 * hands every model to ViewHolder.bind. bind fills the common game views plus the jackpot text,
 * and on a tap it wraps the game's id, caption, provider, image, demo flag and favourite state
 * into a GameDemoBottomSheetModel. The diff checks match tiles by id and rebind them on any model
 * inequality.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoGameHotRightNowBinding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.GameModelHotRightNow
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A wide tile of the hot-right-now layout, with the game's hot caption. A tap opens the game's
 * sheet (play for real or demo).
 */
class GameModelHotRightNowBinder(
    private val onGameClick: (GameDemoBottomSheetModel) -> Unit
) : BaseItemViewBinder<GameModelHotRightNow, GameModelHotRightNowBinder.ViewHolder>(GameModelHotRightNow::class.java) {

    class ViewHolder(
        private val binding: HolderCasinoGameHotRightNowBinding,
        private val onGameClick: (GameDemoBottomSheetModel) -> Unit
    ) : BaseItemViewHolder<GameModelHotRightNow>(binding.root) {

        /**
         * All views are written on every bind, and the play icon is set visible or gone each time,
         * because holders are recycled between games.
         */
        override fun bind(data: GameModelHotRightNow) {
            binding.root.setTileSize(data.size)
            binding.gameImage.load(imageUrl = data.asset)
            binding.gameCaption.text = data.caption
            binding.gameProvider.text = data.subTitle
            binding.favouriteIcon.setFavourite(data.isFavourite)
            binding.exclusiveTag.setExclusive(data.exclusiveLayout)
            binding.playIcon.visibility = if (data.hasPlayIcon) View.VISIBLE else View.GONE
            // jackpot is shown exactly as the model holds it. There is no hide branch here, so a
            // tile whose game has no jackpot keeps the label with whatever text jackpot carries.
            binding.jackpotText.text = data.jackpot
            // The listener is set again on each bind so that it closes over the current data. The
            // sheet model copies the fields at tap time from that bound item.
            binding.root.setSafeOnClickListener {
                onGameClick(
                    GameDemoBottomSheetModel(
                        gameId = data.id,
                        caption = data.caption,
                        provider = data.subTitle,
                        imageUrl = data.asset,
                        demoPlayAllowed = data.demoPlayAllowed,
                        isFavourite = data.isFavourite
                    )
                )
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCasinoGameHotRightNowBinding.inflate(LayoutInflater.from(parent.context), parent, false), onGameClick)

    override fun bindViewHolder(model: GameModelHotRightNow, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Tiles are the same item when their game ids match, which lets the adapter keep a tile in
     * place while the list changes around it.
     */
    override fun areItemsTheSame(oldItem: GameModelHotRightNow, newItem: GameModelHotRightNow): Boolean = oldItem.id == newItem.id

    /**
     * Model equality triggers a rebind, for example when isFavourite flips for the same game id.
     */
    override fun areContentsTheSame(oldItem: GameModelHotRightNow, newItem: GameModelHotRightNow): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_game_hot_right_now
}
