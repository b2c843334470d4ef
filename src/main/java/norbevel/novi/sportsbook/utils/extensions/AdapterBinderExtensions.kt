package norbevel.novi.sportsbook.utils.extensions

import androidx.fragment.app.Fragment
import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder

/** An adapter drawing its items with [binders]. */
fun getAdapterBinder(vararg binders: BaseItemViewBinder<*, *>): AdapterBinder = AdapterBinder(binders.toList())

/**
 * An adapter drawing its items with [arrayBindersAdapter], whose holders on screen follow
 * [fragment]'s lifecycle.
 */
fun getAdapterBinder(fragment: Fragment, arrayBindersAdapter: Array<out BaseItemViewBinder<*, *>>): AdapterBinder =
    AdapterBinder(arrayBindersAdapter.toList(), fragment)

/** An adapter drawing all its items with this binder. */
fun BaseItemViewBinder<*, *>.getAdapterBinder(): AdapterBinder = AdapterBinder(listOf(this))
