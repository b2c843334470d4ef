package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.sportsbook.utils.webclients.RotationListener

import kotlin.math.abs

/**
 * RecyclerView for lists nested in other scrolling lists. A horizontal list keeps the gesture once
 * the finger moves more sideways than up or down, so the outer vertical list does not steal it;
 * a vertical swipe is left to the parent.
 */
class NoviRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f

    private var onSwipeRight: (() -> Unit)? = null
    private var rotationStatus: RotationListener.RotationStatus? = null

    /**
     * A fling to the right, more sideways than up or down and longer than the touch slop.
     */
    private val swipeDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            val dy = e2.y - start.y
            if (dx <= touchSlop || abs(dx) <= abs(dy) || abs(velocityX) <= abs(velocityY)) return false
            onSwipeRight?.invoke() ?: return false
            return true
        }
    })

    /**
     * Runs [action] when the user flings the list to the right. Scrolling still works as before.
     */
    fun setOnSwipeRight(action: () -> Unit) {
        onSwipeRight = action
    }

    /**
     * The handler to call when the screen turns: rows that listen for rotation are told, and every
     * row is bound again so it lays out for the new width. The same status twice does nothing.
     */
    fun notifyForRotationChange(): (RotationListener.RotationStatus) -> Unit = { status ->
        if (status != rotationStatus) {
            rotationStatus = status
            (adapter as? RotationListener)?.onRotationChanged(status)
            for (index in 0 until childCount) {
                (getChildViewHolder(getChildAt(index)) as? RotationListener)?.onRotationChanged(status)
            }
            adapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (onSwipeRight != null) swipeDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                val horizontal = layoutManager?.canScrollHorizontally() == true
                // A horizontal list keeps sideways drags; anything else goes back to the parent.
                parent?.requestDisallowInterceptTouchEvent(horizontal && dx > dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.onInterceptTouchEvent(e)
    }
}
