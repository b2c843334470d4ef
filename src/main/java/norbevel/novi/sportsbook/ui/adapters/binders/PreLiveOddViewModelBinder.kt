package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderV2BetSectionBindersBinding
import norbevel.novi.sportsbook.models.wrappers.PreLiveBetItemWrapperModel

/**
 * The odds of one market of a match card: the market caption (when the card shows several
 * markets) over its odds.
 */
class PreLiveOddViewModelBinder :
    BaseItemViewBinder<PreLiveBetItemWrapperModel, BetSectionViewHolder<PreLiveBetItemWrapperModel>>(
        PreLiveBetItemWrapperModel::class.java
    ) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderV2BetSectionBindersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BetSectionViewHolder<PreLiveBetItemWrapperModel>(binding) { model ->
            val (odds, caption) = model
            Pair(odds, caption)
        }
    }

    override fun bindViewHolder(
        model: PreLiveBetItemWrapperModel,
        viewHolder: BetSectionViewHolder<PreLiveBetItemWrapperModel>
    ) {
        viewHolder.bind(model)
    }

    /**
     * A card's markets keep their order, so the position in the list identifies the row; any two
     * wrappers are the same item and only their contents are compared.
     */
    override fun areItemsTheSame(oldItem: PreLiveBetItemWrapperModel, newItem: PreLiveBetItemWrapperModel): Boolean = true

    override fun areContentsTheSame(oldItem: PreLiveBetItemWrapperModel, newItem: PreLiveBetItemWrapperModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_v2_bet_section_binders
}
