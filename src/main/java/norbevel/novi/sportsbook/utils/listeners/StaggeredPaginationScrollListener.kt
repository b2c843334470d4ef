package norbevel.novi.sportsbook.utils.listeners

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Asks for the next page when a staggered grid is scrolled near its end (within [threshold]
 * items), unless a page is loading or the last page was reached.
 */
abstract class StaggeredPaginationScrollListener(
    private val layoutManager: StaggeredGridLayoutManager,
    private val threshold: Int = 4
) : RecyclerView.OnScrollListener() {

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    abstract fun loadMoreItems()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dx <= 0 && dy <= 0) return
        if (isLoading() || isLastPage()) return
        val lastVisible = layoutManager.findLastVisibleItemPositions(null).maxOrNull() ?: return
        if (lastVisible >= layoutManager.itemCount - 1 - threshold) loadMoreItems()
    }
}
