package norbevel.novi.binders_module.adapters.abstraction

import android.content.Context
import android.view.View

import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder of one item type of an AdapterBinder. A holder is a LifecycleObserver, so
 * @OnLifecycleEvent methods run while it is on screen when its adapter was given a lifecycle
 * owner.
 */
abstract class BaseItemViewHolder<M>(view: View) : RecyclerView.ViewHolder(view), LifecycleObserver {

    val context: Context
        get() = itemView.context

    abstract fun bind(data: M)

    /**
     * The holder's view was attached to the window.
     */
    open fun onAttach() {}

    /**
     * The holder's view left the window (scrolled away or the list was detached).
     */
    open fun onDetach() {}
}
