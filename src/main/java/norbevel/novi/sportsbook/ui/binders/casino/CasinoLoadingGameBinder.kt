/*
 * Shows a fixed loading tile for CasinoLoadingGameModel entries. Nothing in the tile depends on
 * the model, so the holder's bind sets nothing.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoGameLoadingBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoLoadingGameModel

/**
 * The tile at the end of a layout's games while more games are being loaded: the layout's
 * progress indicator.
 */
class CasinoLoadingGameBinder :
    BaseItemViewBinder<CasinoLoadingGameModel, CasinoLoadingGameBinder.ViewHolder>(CasinoLoadingGameModel::class.java) {

    class ViewHolder(binding: HolderCasinoGameLoadingBinding) : BaseItemViewHolder<CasinoLoadingGameModel>(binding.root) {
        /**
         * The layout is static, so there is nothing to set. The binding is used only for its root
         * view.
         */
        override fun bind(data: CasinoLoadingGameModel) {}
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCasinoGameLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: CasinoLoadingGameModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Any two loading models are one item with equal contents, so comparing two lists never marks
     * the loading tile as changed.
     */
    override fun areItemsTheSame(oldItem: CasinoLoadingGameModel, newItem: CasinoLoadingGameModel): Boolean = true

    override fun areContentsTheSame(oldItem: CasinoLoadingGameModel, newItem: CasinoLoadingGameModel): Boolean = true

    override fun getItemType(): Int = R.layout.holder_casino_game_loading
}
