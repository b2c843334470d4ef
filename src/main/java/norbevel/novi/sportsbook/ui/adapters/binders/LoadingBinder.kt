/*
 * Binds the placeholder row shown while a list loads: createViewHolder inflates the loading
 * layout, and bind sets the model's logo and background colour on it. Every loading model counts
 * as the same item, so a new model only updates the row in place.
 */
package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderLoadingBinding
import norbevel.novi.sportsbook.models.LoadingModel

/**
 * The placeholder row shown while a list loads: the model's logo on its background colour, with
 * the layout's progress indicator.
 */
class LoadingBinder : BaseItemViewBinder<LoadingModel, LoadingBinder.ViewHolder>(LoadingModel::class.java) {

    class ViewHolder(private val binding: HolderLoadingBinding) : BaseItemViewHolder<LoadingModel>(binding.root) {

        override fun bind(data: LoadingModel) {
            // logo is a drawable resource id and backgroundColor a colour resource id. Both are
            // resolved on each bind, so a recycled holder always shows the current model's pair.
            binding.loadingLogo.setImageResource(data.logo)
            binding.root.setBackgroundColor(ContextCompat.getColor(context, data.backgroundColor))
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: LoadingModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: LoadingModel, newItem: LoadingModel): Boolean = true

    override fun areContentsTheSame(oldItem: LoadingModel, newItem: LoadingModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_loading
}
