package norbevel.novi.sportsbook.ui.adapters.binders.utils

import android.view.View

import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.utils.extensions.isExpanded

/**
 * The expand/collapse part of a market header: the arrow points up while the market is expanded
 * and down while collapsed, and a tap anywhere on the header reports the bound market.
 */
class ExpandCollapseViewHolderDelegate<T : MarketViewModel>(
    private val arrowView: View,
    private val clickableView: View,
    private val onArrowClicked: (T) -> Unit
) {

    private var data: T? = null

    init {
        clickableView.setOnClickListener { data?.let(onArrowClicked) }
    }

    fun bind(data: T) {
        this.data = data
        arrowView.rotation = if (data.expandedCollapsedState.isExpanded()) EXPANDED_ROTATION else COLLAPSED_ROTATION
    }

    private companion object {
        const val EXPANDED_ROTATION = 180f
        const val COLLAPSED_ROTATION = 0f
    }
}
