package norbevel.novi.sportsbook.ui.views.openBet

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import norbevel.novi.sportsbook.R

import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult

/**
 * The prediction of a closed bet selection, with a coloured dot in front of it for the
 * selection's result (won, lost, void).
 */
class ClosedBetsCaptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun removePaddings() {
        setPadding(0, 0, 0, 0)
    }

    /**
     * Drops any gravity the layout gave this view inside its parent, so it starts at its parent's
     * start edge.
     */
    fun cleanGravityFromParentView() {
        when (val params = layoutParams) {
            is LinearLayout.LayoutParams -> params.gravity = Gravity.NO_GRAVITY
            is FrameLayout.LayoutParams -> params.gravity = Gravity.NO_GRAVITY
        }
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }

    fun setCapsOff() {
        isAllCaps = false
    }

    fun setTextStyle(font: Int, isBold: Boolean) {
        val typeface = ResourcesCompat.getFont(context, font)
        setTypeface(typeface, if (isBold) Typeface.BOLD else Typeface.NORMAL)
    }

    /**
     * Returns the setter of the result dot. With showState false the dot is removed whatever the
     * result; an open selection never has one.
     */
    fun setState(showState: Boolean): (BetResult) -> Unit = { result ->
        val color = when (result) {
            BetResult.Won -> R.color.result_won
            BetResult.Lost -> R.color.result_lost
            BetResult.Void -> R.color.result_cashed_out
            BetResult.Open -> null
        }
        if (!showState || color == null) {
            setCompoundDrawablesRelative(null, null, null, null)
        } else {
            val size = (DOT_SIZE_DP * resources.displayMetrics.density).toInt()
            val dot = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, color))
                setSize(size, size)
                setBounds(0, 0, size, size)
            }
            setCompoundDrawablesRelative(dot, null, null, null)
            compoundDrawablePadding = size
        }
    }

    private companion object {
        const val DOT_SIZE_DP = 8f
    }
}
