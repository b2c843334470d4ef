// Stands in for the android-simple-tooltip library (io.github.douglasjunior.androidSimpleTooltip), which is not served here.
package io.github.douglasjunior.androidSimpleTooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.annotation.IdRes

/**
 * A tooltip: the given content view shown in a PopupWindow next to an anchor view, on the side
 * that gravity names (Gravity.TOP, BOTTOM, START/LEFT, END/RIGHT or CENTER), margin pixels away,
 * kept on screen. Only the builder options the app uses exist.
 */
class SimpleTooltip private constructor(builder: Builder) {

    fun interface OnDismissListener {
        fun onDismiss(tooltip: SimpleTooltip)
    }

    private val context: Context = builder.context
    private val anchorView: View = requireNotNull(builder.anchorView) { "anchorView is required" }
    private val contentView: View = requireNotNull(builder.contentView) { "contentView is required" }
    private val gravity: Int = Gravity.getAbsoluteGravity(builder.gravity, anchorView.layoutDirection)
    private val margin: Float = builder.margin
    private val showArrow: Boolean = builder.showArrow
    private val transparentOverlay: Boolean = builder.transparentOverlay
    private val dismissOnInsideTouch: Boolean = builder.dismissOnInsideTouch
    private val dismissOnOutsideTouch: Boolean = builder.dismissOnOutsideTouch
    private val onDismissListener: OnDismissListener? = builder.onDismissListener

    private var overlay: View? = null
    private var dismissed = false

    private val container: View = buildContainer()

    private val popupWindow = PopupWindow(
        container,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        builder.focusable
    ).apply {
        // A background is needed for outside touches to reach the window at all.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isClippingEnabled = true
        animationStyle = if (builder.animated) android.R.style.Animation_Dialog else 0
        setTouchInterceptor { v, event -> onPopupTouch(v, event) }
        setOnDismissListener { onWindowDismissed() }
    }

    /**
     * Shows the tooltip once the anchor is laid out. Does nothing if the anchor has left the
     * window by then or the tooltip was dismissed.
     */
    fun show() {
        anchorView.post {
            if (dismissed || popupWindow.isShowing || !anchorView.isAttachedToWindow) return@post
            if (!transparentOverlay) addOverlay()
            val (x, y) = location()
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
        }
    }

    fun dismiss() {
        if (dismissed) return
        if (popupWindow.isShowing) popupWindow.dismiss() else onWindowDismissed()
    }

    private fun onWindowDismissed() {
        if (dismissed) return
        dismissed = true
        overlay?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlay = null
        onDismissListener?.onDismiss(this)
    }

    private fun onPopupTouch(view: View, event: MotionEvent): Boolean {
        val outside = event.action == MotionEvent.ACTION_OUTSIDE ||
            (event.action == MotionEvent.ACTION_DOWN &&
                (event.x < 0 || event.y < 0 || event.x >= view.width || event.y >= view.height))
        return when {
            outside -> {
                if (dismissOnOutsideTouch) dismiss()
                true
            }
            dismissOnInsideTouch && event.action == MotionEvent.ACTION_UP -> {
                dismiss()
                true
            }
            // Inside touches go to the content's own views.
            else -> false
        }
    }

    private fun addOverlay() {
        val root = anchorView.rootView as? ViewGroup ?: return
        overlay = View(context).apply {
            setBackgroundColor(0x99000000.toInt())
            isClickable = true
        }.also {
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The content, with an arrow on the side that faces the anchor when showArrow is set.
     */
    private fun buildContainer(): View {
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        if (!showArrow || gravity == Gravity.CENTER) return contentView
        val side = gravity
        val vertical = side == Gravity.TOP || side == Gravity.BOTTOM
        val density = context.resources.displayMetrics.density
        val arrow = View(context).apply {
            background = ArrowDrawable(side)
            layoutParams = if (vertical) LinearLayout.LayoutParams((16 * density).toInt(), (8 * density).toInt())
            else LinearLayout.LayoutParams((8 * density).toInt(), (16 * density).toInt())
        }
        return LinearLayout(context).apply {
            orientation = if (vertical) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            setGravity(Gravity.CENTER)
            // The arrow sits between the content and the anchor.
            if (side == Gravity.TOP || side == Gravity.LEFT) {
                addView(contentView); addView(arrow)
            } else {
                addView(arrow); addView(contentView)
            }
        }
    }

    /**
     * Screen position of the popup's top-left corner, clamped to the anchor's window.
     */
    private fun location(): Pair<Int, Int> {
        val root = anchorView.rootView
        container.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST)
        )
        val width = container.measuredWidth
        val height = container.measuredHeight
        val anchor = IntArray(2).also { anchorView.getLocationOnScreen(it) }
        val rootOrigin = IntArray(2).also { root.getLocationOnScreen(it) }
        val left = anchor[0]
        val top = anchor[1]
        val right = left + anchorView.width
        val bottom = top + anchorView.height
        val centerX = left + anchorView.width / 2
        val centerY = top + anchorView.height / 2
        val gap = margin.toInt()
        val (x, y) = when (gravity) {
            Gravity.TOP -> centerX - width / 2 to top - height - gap
            Gravity.BOTTOM -> centerX - width / 2 to bottom + gap
            Gravity.LEFT -> left - width - gap to centerY - height / 2
            Gravity.RIGHT -> right + gap to centerY - height / 2
            else -> centerX - width / 2 to centerY - height / 2
        }
        val minX = rootOrigin[0]
        val minY = rootOrigin[1]
        val maxX = (rootOrigin[0] + root.width - width).coerceAtLeast(minX)
        val maxY = (rootOrigin[1] + root.height - height).coerceAtLeast(minY)
        return x.coerceIn(minX, maxX) to y.coerceIn(minY, maxY)
    }

    /**
     * A filled triangle pointing from the tooltip to its anchor.
     */
    private class ArrowDrawable(private val gravity: Int) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val path = Path()
            when (gravity) {
                // Tooltip above the anchor: the arrow points down.
                Gravity.TOP -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.top.toFloat()); path.lineTo(b.exactCenterX(), b.bottom.toFloat()) }
                Gravity.BOTTOM -> { path.moveTo(b.left.toFloat(), b.bottom.toFloat()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()); path.lineTo(b.exactCenterX(), b.top.toFloat()) }
                Gravity.LEFT -> { path.moveTo(b.left.toFloat(), b.top.toFloat()); path.lineTo(b.left.toFloat(), b.bottom.toFloat()); path.lineTo(b.right.toFloat(), b.exactCenterY()) }
                else -> { path.moveTo(b.right.toFloat(), b.top.toFloat()); path.lineTo(b.right.toFloat(), b.bottom.toFloat()); path.lineTo(b.left.toFloat(), b.exactCenterY()) }
            }
            path.close()
            canvas.drawPath(path, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    class Builder(internal val context: Context) {
        internal var anchorView: View? = null
        internal var gravity: Int = Gravity.BOTTOM
        internal var animated: Boolean = false
        internal var margin: Float = 0f
        internal var showArrow: Boolean = true
        internal var transparentOverlay: Boolean = true
        internal var contentView: View? = null
        internal var textViewId: Int = 0
        internal var focusable: Boolean = false
        internal var dismissOnInsideTouch: Boolean = true
        internal var dismissOnOutsideTouch: Boolean = true
        internal var onDismissListener: OnDismissListener? = null

        fun anchorView(anchorView: View) = apply { this.anchorView = anchorView }

        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        fun animated(animated: Boolean) = apply { this.animated = animated }

        /**
         * Distance in pixels between the anchor and the tooltip.
         */
        fun margin(margin: Float) = apply { this.margin = margin }

        fun showArrow(showArrow: Boolean) = apply { this.showArrow = showArrow }

        /**
         * false dims the screen behind the tooltip.
         */
        fun transparentOverlay(transparentOverlay: Boolean) = apply { this.transparentOverlay = transparentOverlay }

        /**
         * The view to show; textViewId names the TextView inside it that holds the tooltip text.
         */
        fun contentView(contentView: View, @IdRes textViewId: Int) = apply {
            this.contentView = contentView
            this.textViewId = textViewId
        }

        fun focusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun dismissOnInsideTouch(dismiss: Boolean) = apply { this.dismissOnInsideTouch = dismiss }

        fun dismissOnOutsideTouch(dismiss: Boolean) = apply { this.dismissOnOutsideTouch = dismiss }

        fun onDismissListener(listener: OnDismissListener) = apply { this.onDismissListener = listener }

        fun build(): SimpleTooltip = SimpleTooltip(this)
    }
}
