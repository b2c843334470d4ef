package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderGameLightRedsignBinding
import norbevel.novi.sportsbook.models.local.prelive.PreLiveMatchModelItem

/**
 * A headline match of the carousel: the match card with its odds. Headline cards are there to bet
 * on, so a tap on the card outside its odds does nothing.
 */
class HeadlinePreLiveViewBinder :
    BaseItemViewBinder<PreLiveMatchModelItem, PreLiveMatchViewHolder>(PreLiveMatchModelItem::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderGameLightRedsignBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreLiveMatchViewHolder(binding) { }
    }

    override fun bindViewHolder(model: PreLiveMatchModelItem, viewHolder: PreLiveMatchViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: PreLiveMatchModelItem, newItem: PreLiveMatchModelItem): Boolean =
        oldItem.eventBetContextId == newItem.eventBetContextId

    override fun areContentsTheSame(oldItem: PreLiveMatchModelItem, newItem: PreLiveMatchModelItem): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_game_light_redsign
}
