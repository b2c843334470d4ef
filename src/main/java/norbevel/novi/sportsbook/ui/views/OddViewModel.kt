/*
 * Derives caption, price and lock visibility, enabled state and alpha from betItem; implementers
 * supply only colors and hideCaption.
 */
package norbevel.novi.sportsbook.ui.views

import android.view.View
import novi.bluebrown.library.sportsbook.internal.models.BetItem

interface OddViewModel {
    val betItem: BetItem?
    val backgroundColor: Int
    val captionColor: Int
    val oddColor: Int
    val hasAlpha: Boolean
    val captionVisibility: Int
        get() = if (!hideCaption && !betItem?.caption.isNullOrEmpty()) View.VISIBLE else View.GONE
    val hideCaption: Boolean
    val priceVisibility: Int
        get() = if (!betItem?.oddsText.isNullOrEmpty() && betItem?.isAvailable == true) View.VISIBLE else View.GONE
    /**
     * Lock shows only when isAvailable is exactly false, so a null betItem hides both price and
     * lock.
     */
    val lockVisibility: Int
        get() = if (betItem?.isAvailable != false) View.GONE else View.VISIBLE
    val isEnabled: Boolean
        get() = betItem?.isAvailable ?: false
    val alpha: Float
        get() = if (betItem?.isAvailable == true) 1.0f else 0.5f
}
