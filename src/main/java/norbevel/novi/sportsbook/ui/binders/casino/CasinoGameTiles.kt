package norbevel.novi.sportsbook.ui.binders.casino

import android.view.View
import android.widget.ImageView

import norbevel.novi.sportsbook.R

/**
 * Sizes a game tile to its (width, height) in dp; a null size keeps the layout's size.
 */
internal fun View.setTileSize(size: Pair<Int, Int>?) {
    size ?: return
    val density = resources.displayMetrics.density
    layoutParams = layoutParams?.apply {
        width = (size.first * density).toInt()
        height = (size.second * density).toInt()
    }
}

/**
 * Shows the favourite heart of a tile filled for a favourite game and outlined otherwise.
 */
internal fun ImageView.setFavourite(isFavourite: Boolean?) {
    setImageResource(
        if (isFavourite == true) R.drawable.ic_favorite_markets else R.drawable.ic_favorite_markets_outlined
    )
}

/**
 * Shows the exclusive tag of a tile; exclusiveLayout is (container shown, text tag shown).
 */
internal fun View.setExclusive(exclusiveLayout: Pair<Boolean, Boolean>?) {
    visibility = if (exclusiveLayout?.first == true) View.VISIBLE else View.GONE
}
