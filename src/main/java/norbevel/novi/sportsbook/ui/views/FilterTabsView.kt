package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

import norbevel.novi.sportsbook.models.local.prelive.FilterModel

/**
 * The sport tabs of the pre-live page, one per filter, scrolling sideways. The highlighted filter
 * is selected when the tabs are bound; a tab the user selects (or taps again) is reported to the
 * filter action.
 */
class FilterTabsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    private var actionFilter: ((FilterModel?) -> Unit)? = null

    /**
     * True while bindData rebuilds the tabs, so their selection is not reported as the user's.
     */
    private var binding = false

    init {
        tabMode = MODE_SCROLLABLE
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                if (!binding) actionFilter?.invoke(tab.tag as? FilterModel)
            }

            override fun onTabUnselected(tab: Tab) {}

            override fun onTabReselected(tab: Tab) {
                if (!binding) actionFilter?.invoke(tab.tag as? FilterModel)
            }
        })
    }

    fun setActions(actionFilter: (FilterModel?) -> Unit) {
        this.actionFilter = actionFilter
    }

    fun bindData(filters: List<FilterModel>?) {
        binding = true
        removeAllTabs()
        filters.orEmpty().forEach { filter ->
            addTab(newTab().setText(filter.label).setTag(filter), filter.highlighted)
        }
        binding = false
    }
}
