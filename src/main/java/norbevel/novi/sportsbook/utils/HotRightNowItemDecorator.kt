package norbevel.novi.sportsbook.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the horizontal "hot right now" list, whose own [padding] keeps the first and last
 * items off the screen edges: items are separated by [sideMargin], and the outer ones get no extra
 * space on their outer side.
 */
class HotRightNowItemDecorator(private val padding: Int, private val sideMargin: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = (sideMargin / 2).toInt()
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) 0 else half
        outRect.right = if (position == last) 0 else half
        outRect.top = 0
        outRect.bottom = if (padding > 0) 0 else half
    }
}
