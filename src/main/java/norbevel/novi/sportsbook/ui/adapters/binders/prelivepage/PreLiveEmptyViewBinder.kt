/*
 * Binds PreLiveEmptyViewBinderModel rows to the empty-state layout. The nested ViewHolder shows
 * the model's string resource, or the text the layout was inflated with when the model has none.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderPreLiveEmptyViewBinding

/**
 * The empty-state row of a pre-live list.
 */
class PreLiveEmptyViewBinder :
    BaseItemViewBinder<PreLiveEmptyViewBinderModel, PreLiveEmptyViewBinder.ViewHolder>(PreLiveEmptyViewBinderModel::class.java) {

    class ViewHolder(private val binding: HolderPreLiveEmptyViewBinding) :
        BaseItemViewHolder<PreLiveEmptyViewBinderModel>(binding.root) {

        /**
         * This is read once, at construction and before any bind overwrites the text. A holder
         * reused for a row without a message can then go back to the layout's own text.
         */
        private val defaultMessage: CharSequence? = binding.emptyMessage.text

        override fun bind(data: PreLiveEmptyViewBinderModel) {
            binding.emptyMessage.text = data.message?.let { context.getString(it) } ?: defaultMessage
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderPreLiveEmptyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: PreLiveEmptyViewBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Any two empty rows are one item, so a new message only rebinds the row in place.
     */
    override fun areItemsTheSame(oldItem: PreLiveEmptyViewBinderModel, newItem: PreLiveEmptyViewBinderModel): Boolean = true

    override fun areContentsTheSame(oldItem: PreLiveEmptyViewBinderModel, newItem: PreLiveEmptyViewBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_pre_live_empty_view
}
