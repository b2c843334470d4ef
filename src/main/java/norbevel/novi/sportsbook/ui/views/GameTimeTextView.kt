package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * Label for a match's kick-off time or running clock. Digits use tabular figures, so a ticking
 * clock keeps its width and does not jitter.
 */
open class GameTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        fontFeatureSettings = TABULAR_FIGURES
    }

    private companion object {
        const val TABULAR_FIGURES = "tnum"
    }
}
