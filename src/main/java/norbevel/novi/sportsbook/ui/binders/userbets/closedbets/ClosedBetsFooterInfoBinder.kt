/*
 * Creates and binds the footer rows of the closed-bets list. The share and rebet callbacks are
 * taken at construction and handed to each view holder it creates, so every footer reports taps
 * through the same two functions. The footer layout's resource id doubles as the item view type.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.closedbets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderUserBetsBottomInfoBinding
import norbevel.novi.sportsbook.models.userbets.closedbets.ClosedBetsFooterInfoBinderModel

class ClosedBetsFooterInfoBinder(
    private val shareAction: (Int) -> Unit,
    private val rebetClickAction: (Int) -> Unit) :
    BaseItemViewBinder<ClosedBetsFooterInfoBinderModel, ClosedBetsFooterInfoViewHolder>(
        ClosedBetsFooterInfoBinderModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = HolderUserBetsBottomInfoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ClosedBetsFooterInfoViewHolder(binding,shareAction,rebetClickAction)
    }

    /**
     * Delegates all view work to the holder, which gets its callbacks when it is created rather
     * than at bind time.
     */
    override fun bindViewHolder(
        model: ClosedBetsFooterInfoBinderModel,
        viewHolder: ClosedBetsFooterInfoViewHolder
    ) { viewHolder.bind(model)}

    override fun areContentsTheSame(
        oldItem: ClosedBetsFooterInfoBinderModel,
        newItem: ClosedBetsFooterInfoBinderModel
    ): Boolean = oldItem == newItem

    /**
     * This always returns true, so any two footer models count as the same item. A changed footer
     * then shows up through areContentsTheSame as a content change, not as a remove plus an
     * insert.
     */
    override fun areItemsTheSame(
        oldItem: ClosedBetsFooterInfoBinderModel,
        newItem: ClosedBetsFooterInfoBinderModel
    ): Boolean = true

    override fun getItemType(): Int = R.layout.holder_user_bets_bottom_info
}
