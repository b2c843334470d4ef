/*
 * Adapts a list of mixed item types to a RecyclerView by handing each step to a per-class binder.
 * binderFor picks the binder for an item. getItemViewType returns that binder's item type, and
 * onCreateViewHolder and onViewRecycled use it to find the binder again through bindersByType. The
 * diff callback uses the same lookup after checking that the old and new items share a class.
 * Attach and detach pair each holder's own hooks with adding it to, and removing it from, the
 * owner's lifecycle observers.
 */
package norbevel.novi.binders_module.adapters.abstraction

import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list of mixed models: each item is drawn by the binder registered
 * for its class (the binder whose model class is the item's class, else the first one the item is
 * an instance of). submitList diffs the new list on a background thread with the binders' diff
 * callbacks. With a lifecycle owner, holders on screen also observe its lifecycle.
 */
class AdapterBinder(
    itemBinders: List<BaseItemViewBinder<*, *>>,
    private val lifecycleOwner: LifecycleOwner? = null
) : ListAdapter<Any, RecyclerView.ViewHolder>(BinderDiffCallback(itemBinders)) {

    /**
     * The unchecked cast lets items typed Any be passed in. binderFor only gives a binder items of
     * its model class.
     */
    private val binders: List<BaseItemViewBinder<Any, RecyclerView.ViewHolder>> =
        itemBinders.map {
            @Suppress("UNCHECKED_CAST")
            it as BaseItemViewBinder<Any, RecyclerView.ViewHolder>
        }

    /**
     * If two binders share an item type, associateBy keeps the last one, and onCreateViewHolder
     * then builds that binder's holders.
     */
    private val bindersByType = binders.associateBy { it.getItemType() }

    override fun getItemViewType(position: Int): Int = binderFor(binders, getItem(position)).getItemType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binder = bindersByType[viewType]
            ?: throw IllegalStateException("No binder registered for view type $viewType")
        return binder.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        binderFor(binders, item).bindViewHolder(item, holder)
    }

    /**
     * The holder's view type leads back to the binder that created it.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        bindersByType[holder.itemViewType]?.onViewRecycled(holder)
    }

    /**
     * Observation starts on attach and stops on detach, so only holders on screen receive
     * lifecycle events.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? BaseItemViewHolder<*>)?.let {
            it.onAttach()
            lifecycleOwner?.lifecycle?.addObserver(it)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? BaseItemViewHolder<*>)?.let {
            lifecycleOwner?.lifecycle?.removeObserver(it)
            it.onDetach()
        }
    }

    private class BinderDiffCallback(itemBinders: List<BaseItemViewBinder<*, *>>) : DiffUtil.ItemCallback<Any>() {

        private val binders = itemBinders.map {
            @Suppress("UNCHECKED_CAST")
            it as BaseItemViewBinder<Any, RecyclerView.ViewHolder>
        }

        /**
         * Items of different classes always count as different. The class check also means the
         * binder is only ever asked about two items of its own model class.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
            oldItem::class == newItem::class && binderFor(binders, oldItem).areItemsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean =
            binderFor(binders, oldItem).areContentsTheSame(oldItem, newItem)

        override fun getChangePayload(oldItem: Any, newItem: Any): Any? =
            binderFor(binders, oldItem).getChangePayload(oldItem, newItem)
    }

    private companion object {
        /**
         * An exact class match wins over a supertype. With binders for Base and Sub listed in that
         * order, a Sub item still gets the Sub binder. An item that no binder accepts throws.
         */
        fun binderFor(
            binders: List<BaseItemViewBinder<Any, RecyclerView.ViewHolder>>,
            item: Any
        ): BaseItemViewBinder<Any, RecyclerView.ViewHolder> =
            binders.firstOrNull { it.modelClass == item.javaClass }
                ?: binders.firstOrNull { it.modelClass.isInstance(item) }
                ?: throw IllegalStateException("No binder registered for ${item.javaClass.name}")
    }
}
