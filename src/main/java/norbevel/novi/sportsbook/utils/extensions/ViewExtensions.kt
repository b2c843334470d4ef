package norbevel.novi.sportsbook.utils.extensions

import android.content.res.Resources
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlin.math.roundToInt

/*
 * View helpers of the screens and view holders: safe clicks, visibility, sizes and margins in dp,
 * and arrow rotations.
 */

private const val SAFE_CLICK_INTERVAL_MS = 800L

/**
 * A click listener that ignores taps coming within [SAFE_CLICK_INTERVAL_MS] of the last handled
 * one, so a double tap does not run an action (a bet, a navigation) twice.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < SAFE_CLICK_INTERVAL_MS) return@setOnClickListener
        lastClick = now
        onSafeClick(view)
    }
}

/** VISIBLE when [show], else GONE. */
fun View.toggleView(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("toggleViewOn")
fun toggleView(view: View?, show: Boolean) {
    view?.toggleView(show)
}

/** Density-independent pixels of the device's display to pixels. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

@JvmName("dpToPxOn")
fun Float.dpToPx(): Int = dpToPx(this)

fun View.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()

/**
 * Sets the margins given in dp; a margin that is not given keeps its value. start and end are the
 * layout-direction aware sides. Does nothing when the view's layout params have no margins.
 */
fun View.setMargins(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
    start: Float? = null,
    end: Float? = null
) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    left?.let { params.leftMargin = dpToPx(it) }
    top?.let { params.topMargin = dpToPx(it) }
    right?.let { params.rightMargin = dpToPx(it) }
    bottom?.let { params.bottomMargin = dpToPx(it) }
    start?.let { params.marginStart = dpToPx(it) }
    end?.let { params.marginEnd = dpToPx(it) }
    layoutParams = params
}

@JvmName("setMarginsOn")
fun setMargins(
    view: View?,
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null,
    start: Float? = null,
    end: Float? = null
) {
    view?.setMargins(left, top, right, bottom, start, end)
}

/** Sets the width in pixels. */
fun View.setWidth(width: Int) {
    val params = layoutParams ?: return
    params.width = width
    layoutParams = params
}

/** Sets the height in pixels. */
fun View.setHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/**
 * A half-turn of a view (an expand arrow), set up with [duration] and [interpolate] and run by
 * [start].
 */
class SemiRotation internal constructor(private val view: View, private val degrees: Float) {
    private var durationMs = 300L
    private var interpolator: Interpolator? = null

    fun duration(milliseconds: Long): SemiRotation = apply { durationMs = milliseconds }

    fun duration(milliseconds: Int): SemiRotation = duration(milliseconds.toLong())

    fun interpolate(interpolator: Interpolator): SemiRotation = apply { this.interpolator = interpolator }

    fun start() {
        view.animate().cancel()
        view.animate()
            .rotationBy(degrees)
            .setDuration(durationMs)
            .setInterpolator(interpolator)
            .start()
    }
}

fun View.semiRotateClockWise(): SemiRotation = SemiRotation(this, 180f)

fun View.semiRotateCounterClockWise(): SemiRotation = SemiRotation(this, -180f)

/** Item changes no longer cross-fade, so rebinding a row with new odds does not flicker. */
fun RecyclerView.disableChangeAnimation() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

/** Lets go of the adapter, so its holders are detached and release what they observe. */
fun RecyclerView.detach() {
    adapter = null
}
