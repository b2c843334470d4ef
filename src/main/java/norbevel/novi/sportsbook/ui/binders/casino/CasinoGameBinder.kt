/*
 * Binds GameModel entries to casino game tiles. Each ViewHolder sizes the tile from the model and
 * fills the image, caption, provider, favourite heart, exclusive tag and play icon using the View
 * and ImageView extensions of CasinoGameTiles. On a tap it builds a GameDemoBottomSheetModel from
 * the bound game and passes it to onGameClick.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoGameBinding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.GameModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A game tile of a casino layout (single, double, highlight or large). A tap opens the game's
 * sheet (play for real or demo).
 */
class CasinoGameBinder(
    private val onGameClick: (GameDemoBottomSheetModel) -> Unit
) : BaseItemViewBinder<GameModel, CasinoGameBinder.ViewHolder>(GameModel::class.java) {

    class ViewHolder(
        private val binding: HolderCasinoGameBinding,
        private val onGameClick: (GameDemoBottomSheetModel) -> Unit
    ) : BaseItemViewHolder<GameModel>(binding.root) {

        override fun bind(data: GameModel) {
            // With a null size, setTileSize changes nothing, so the tile keeps its current width
            // and height.
            binding.root.setTileSize(data.size)
            binding.gameImage.load(imageUrl = data.asset)
            binding.gameCaption.text = data.caption
            binding.gameProvider.text = data.subTitle
            binding.favouriteIcon.setFavourite(data.isFavourite)
            // Only the first flag of exclusiveLayout is read; it shows or hides the tag container.
            binding.exclusiveTag.setExclusive(data.exclusiveLayout)
            binding.playIcon.visibility = if (data.hasPlayIcon) View.VISIBLE else View.GONE
            binding.root.setSafeOnClickListener {
                // The sheet model copies the id, caption, provider, image and the demo and
                // favourite flags of the model bound at that moment.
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
        ViewHolder(HolderCasinoGameBinding.inflate(LayoutInflater.from(parent.context), parent, false), onGameClick)

    override fun bindViewHolder(model: GameModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Games are matched by id. A change of favourite state or size on the same id is a content
     * change, not a new item.
     */
    override fun areItemsTheSame(oldItem: GameModel, newItem: GameModel): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: GameModel, newItem: GameModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_game
}
