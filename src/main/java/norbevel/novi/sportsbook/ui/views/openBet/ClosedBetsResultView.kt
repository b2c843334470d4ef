package norbevel.novi.sportsbook.ui.views.openBet

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus

/**
 * The settlement of a closed bet (won, lost, cashed out, ...). bind applies the style and returns
 * the step that pairs this view with a status; closedBetsResultViewArgs then writes the status.
 */
class ClosedBetsResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * first is (colour resource, text size dimension resource, all caps); second is the font
     * resource.
     */
    fun bind(
        first: Triple<Int, Int, Boolean>,
        second: Int
    ): (HistoryBetSettleStatus) -> Pair<ClosedBetsResultView, HistoryBetSettleStatus> {
        val (color, size, caps) = first
        setTextColor(ContextCompat.getColor(context, color))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(size))
        isAllCaps = caps
        typeface = ResourcesCompat.getFont(context, second)
        return { status -> Pair(this, status) }
    }
}
