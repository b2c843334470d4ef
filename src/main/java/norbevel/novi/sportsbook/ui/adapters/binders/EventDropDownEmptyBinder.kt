/*
 * Binds the empty row of a dropdown list: createViewHolder inflates the layout once per holder,
 * and bindViewHolder passes each model to that holder, which only paints the row's background. Any
 * two empty models count as the same item, so a change of colour is a content change of that one
 * row.
 */
package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderEventDropDownEmptyBinding

/**
 * The empty row of a dropdown list; its text comes from the layout.
 */
class EventDropDownEmptyBinder :
    BaseItemViewBinder<EventDropDownEmptyBinderModel, EventDropDownEmptyBinder.ViewHolder>(EventDropDownEmptyBinderModel::class.java) {

    class ViewHolder(private val binding: HolderEventDropDownEmptyBinding) :
        BaseItemViewHolder<EventDropDownEmptyBinderModel>(binding.root) {

        override fun bind(data: EventDropDownEmptyBinderModel) {
            // The model holds a colour resource id, which is resolved against the holder's context
            // on each bind. An id that is not a colour resource makes ContextCompat.getColor
            // throw.
            binding.root.setBackgroundColor(ContextCompat.getColor(context, data.backgroundColor))
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderEventDropDownEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: EventDropDownEmptyBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Only one empty row is ever expected, so identity is not compared at all; areContentsTheSame
     * alone decides whether the row changed.
     */
    override fun areItemsTheSame(oldItem: EventDropDownEmptyBinderModel, newItem: EventDropDownEmptyBinderModel): Boolean = true

    override fun areContentsTheSame(oldItem: EventDropDownEmptyBinderModel, newItem: EventDropDownEmptyBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_event_drop_down_empty
}
