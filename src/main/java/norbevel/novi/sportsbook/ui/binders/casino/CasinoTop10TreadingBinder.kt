/*
 * Fills tiles of the holder_casino_game_top10 layout from Top10TreadingGameModel items for a
 * binder-based RecyclerView adapter. createViewHolder inflates the binding and gives the holder
 * the click callback. bindViewHolder passes each model to ViewHolder.bind, which sets every view
 * and, on a tap, builds a GameDemoBottomSheetModel for the callback. The two diff checks keep a
 * tile's identity by game id and rebind it when the model is no longer equal to the old one.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoGameTop10Binding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.Top10TreadingGameModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A tile of the top 10 layout: the game's rank next to its cover and ribbon. A tap opens the
 * game's sheet (play for real or demo).
 */
class CasinoTop10TreadingBinder(
    private val onGameClick: (GameDemoBottomSheetModel) -> Unit
) : BaseItemViewBinder<Top10TreadingGameModel, CasinoTop10TreadingBinder.ViewHolder>(Top10TreadingGameModel::class.java) {

    /**
     * The holder keeps its own reference to the callback, so the listener set in bind can report a
     * game without reaching back to the binder.
     */
    class ViewHolder(
        private val binding: HolderCasinoGameTop10Binding,
        private val onGameClick: (GameDemoBottomSheetModel) -> Unit
    ) : BaseItemViewHolder<Top10TreadingGameModel>(binding.root) {

        /**
         * Every view is set on every bind, and each visibility is set both ways. A recycled holder
         * keeps whatever the previous game left, so skipping a branch would show a stale rank,
         * ribbon or play icon.
         */
        override fun bind(data: Top10TreadingGameModel) {
            binding.root.setTileSize(data.size)
            binding.gameImage.load(imageUrl = data.asset)
            binding.gameCaption.text = data.caption
            binding.gameProvider.text = data.subTitle
            binding.favouriteIcon.setFavourite(data.isFavourite)
            binding.exclusiveTag.setExclusive(data.exclusiveLayout)
            binding.playIcon.visibility = if (data.hasPlayIcon) View.VISIBLE else View.GONE
            // iconIndicator is shown as its plain text, so a value of 3 displays as "3".
            binding.rankText.text = data.iconIndicator.toString()
            binding.coverImage.load(imageUrl = data.coverImage)
            binding.ribbonTitle.text = data.ribbonTitle
            // A null or empty ribbon title hides the ribbon label rather than leaving an empty
            // strip over the cover.
            binding.ribbonTitle.visibility = if (data.ribbonTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The listener is replaced on each bind, so the lambda captures the data bound now and
            // a tap never reports the tile's previous game.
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
        ViewHolder(HolderCasinoGameTop10Binding.inflate(LayoutInflater.from(parent.context), parent, false), onGameClick)

    override fun bindViewHolder(model: Top10TreadingGameModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Identity is the game id: the same game arriving at a new position is treated as a move, not
     * as a removal and an insertion.
     */
    override fun areItemsTheSame(oldItem: Top10TreadingGameModel, newItem: Top10TreadingGameModel): Boolean = oldItem.id == newItem.id

    /**
     * Equality of the whole model decides whether a tile must be rebound, so a change in any
     * compared field, such as the rank or the ribbon, refreshes it.
     */
    override fun areContentsTheSame(oldItem: Top10TreadingGameModel, newItem: Top10TreadingGameModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_game_top10
}
