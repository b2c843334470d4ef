/*
 * Shows the no-odds row of the full screen live event and turns a tap on its close button into a
 * call to dismiss. The holder wires that button once when it is built, and bind does nothing,
 * because the row shows only the layout's fixed content.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.liveEventBinders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderLiveEventEmptyOddsFullScreenBinding
import norbevel.novi.sportsbook.models.LiveEventEmptyOddsFullScreenModel
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * The row the full screen live event shows when the event has no odds: the layout's message and a
 * button that closes the full screen.
 */
class LiveEventOddsEmptyFullScreenBinder(
    private val dismiss: (Unit) -> Unit
) : BaseItemViewBinder<LiveEventEmptyOddsFullScreenModel, LiveEventOddsEmptyFullScreenBinder.ViewHolder>(
    LiveEventEmptyOddsFullScreenModel::class.java
) {

    /**
     * Neither binding nor dismiss is kept as a property; both are used only in init.
     */
    class ViewHolder(
        binding: HolderLiveEventEmptyOddsFullScreenBinding,
        dismiss: (Unit) -> Unit
    ) : BaseItemViewHolder<LiveEventEmptyOddsFullScreenModel>(binding.root) {

        init {
            // The click does not depend on any model, so one listener set at creation serves every
            // bind.
            binding.closeButton.setSafeOnClickListener { dismiss(Unit) }
        }

        override fun bind(data: LiveEventEmptyOddsFullScreenModel) {}
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderLiveEventEmptyOddsFullScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false), dismiss)

    override fun bindViewHolder(model: LiveEventEmptyOddsFullScreenModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: LiveEventEmptyOddsFullScreenModel, newItem: LiveEventEmptyOddsFullScreenModel): Boolean = true

    /**
     * Any two models are the same item with the same contents, so a new model never counts as a
     * change to this row.
     */
    override fun areContentsTheSame(oldItem: LiveEventEmptyOddsFullScreenModel, newItem: LiveEventEmptyOddsFullScreenModel): Boolean = true

    override fun getItemType(): Int = R.layout.holder_live_event_empty_odds_full_screen
}
