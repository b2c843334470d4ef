package norbevel.novi.sportsbook.utils.extensions

import android.view.View

private const val OVERLAY_SHOWN_MS = 2_000L

/**
 * Shows the "scroll with two fingers" hint over an embedded page for a moment, then fades it out.
 */
fun showOverlay(overlayView: View?) {
    val view = overlayView ?: return
    view.animate().cancel()
    view.alpha = 1f
    view.visibility = View.VISIBLE
    view.animate()
        .alpha(0f)
        .setStartDelay(OVERLAY_SHOWN_MS)
        .withEndAction { view.visibility = View.GONE }
        .start()
}
