package norbevel.novi.sportsbook.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.base.BaseFragment
import norbevel.novi.sportsbook.base.BaseViewModel
import norbevel.novi.sportsbook.base.ViewState

/**
 * A screen that is one list: the rows its view model posts (loading placeholders, then the
 * loaded result), each drawn by the binder of its class. Rows of a class no binder draws are
 * left out.
 */
abstract class BinderListFragment<V : BaseViewModel> : BaseFragment<V>() {

    private var recyclerView: RecyclerView? = null
    private var adapter: AdapterBinder? = null
    private var binders: List<BaseItemViewBinder<*, *>> = emptyList()

    /**
     * The binders of the rows this screen shows.
     */
    abstract fun createBinders(): List<BaseItemViewBinder<*, *>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RecyclerView(requireContext()).apply {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        recyclerView = this
    }

    override fun initLayout(view: View) {
        if (adapter == null) {
            binders = createBinders()
            adapter = AdapterBinder(binders, this)
        }
        recyclerView?.adapter = adapter
    }

    override fun render(viewState: ViewState) {
        val rows = when (viewState) {
            is ViewState.Loaded -> viewState.result as? List<*>
            is ViewState.Loading -> viewState.data as? List<*>
            else -> null
        } ?: return
        adapter?.submitList(rows.filterNotNull().filter { row -> binders.any { it.modelClass.isInstance(row) } })
    }

    /**
     * Tapping the tab of a screen already shown takes its list back to the top.
     */
    fun didTapped() {
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView?.adapter = null
        recyclerView = null
    }
}
