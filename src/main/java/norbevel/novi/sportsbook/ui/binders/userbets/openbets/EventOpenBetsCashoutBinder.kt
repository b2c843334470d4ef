/*
 * Connects OpenBetsCashoutButtonBinderModel items to EventOpenBetsCashoutViewHolder for a list
 * adapter. It inflates the row layout, passes the share and rebet callbacks to every holder, and
 * delegates binding to the holder. Diffing treats rows as the same bet by cashout conformer id and
 * compares their contents with equals.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.openbets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderEventUserBetsOpenCashoutBinding
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCashoutButtonBinderModel

class EventOpenBetsCashoutBinder(
    private val shareAction: (id: Int) -> Unit,
    private val rebetClickAction: (id: Int) -> Unit
) : BaseItemViewBinder<OpenBetsCashoutButtonBinderModel, EventOpenBetsCashoutViewHolder>(OpenBetsCashoutButtonBinderModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return EventOpenBetsCashoutViewHolder(
            HolderEventUserBetsOpenCashoutBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            ), shareAction, rebetClickAction
        )
    }

    override fun bindViewHolder(
        model: OpenBetsCashoutButtonBinderModel,
        viewHolder: EventOpenBetsCashoutViewHolder
    ) {
        viewHolder.bind(model)
    }

    /**
     * The layout resource id also serves as this item's view type.
     */
    override fun getItemType(): Int = R.layout.holder_event_user_bets_open_cashout

    override fun areItemsTheSame(
        oldItem: OpenBetsCashoutButtonBinderModel,
        newItem: OpenBetsCashoutButtonBinderModel
    ): Boolean {
        // Rows with the same bet id count as one item, so a changed model rebinds the existing
        // holder.
        return oldItem.cashoutButtonConformer.id == newItem.cashoutButtonConformer.id
    }

    override fun areContentsTheSame(
        oldItem: OpenBetsCashoutButtonBinderModel,
        newItem: OpenBetsCashoutButtonBinderModel
    ): Boolean {
        // Relies on the model's equals to decide whether a rebind is needed.
        return oldItem == newItem
    }
}
