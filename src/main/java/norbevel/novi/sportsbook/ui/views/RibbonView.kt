package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * The ribbon on a market or match that carries a market tag. The image set in the layout is the
 * zero-odds ribbon; boosted markets replace it with their own header image.
 */
class RibbonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val defaultRibbon: Drawable? = drawable

    /**
     * Shows the tag given as (inset in dp, image) by MatchMarketHelper: zero odds come as
     * (8, null) and keep the layout's ribbon inset by 8dp; boosts come as (0, drawable) and fill
     * the view with their image.
     */
    fun setMarketTypeImage(marketType: Pair<Int?, Int?>) {
        val image = marketType.second
        if (image != null) setImageResource(image) else setImageDrawable(defaultRibbon)
        val inset = ((marketType.first ?: 0) * resources.displayMetrics.density).toInt()
        setPadding(inset, inset, inset, inset)
    }
}
