package norbevel.novi.binders_module.adapters.abstraction

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the view holders of one model class in an AdapterBinder. The diff callbacks
 * are asked only about two items of this binder's model class. getItemType is the adapter view
 * type (by convention the holder's layout id), so it must be unique among the binders of one
 * adapter.
 */
abstract class BaseItemViewBinder<M : Any, VH : RecyclerView.ViewHolder>(
    val modelClass: Class<out M>
) : DiffUtil.ItemCallback<M>() {

    abstract fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(model: M, viewHolder: VH)

    abstract fun getItemType(): Int

    /** Called when a view holder of this binder is recycled, to release what it holds. */
    open fun onViewRecycled(viewHolder: VH) {}
}
