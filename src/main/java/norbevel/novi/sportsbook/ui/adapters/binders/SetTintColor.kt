package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.View

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Tints the view's background with a colour resource, keeping the background's shape.
 */
fun View.setTintColor(@ColorRes color: Int) {
    backgroundTintList = ContextCompat.getColorStateList(context, color)
}
