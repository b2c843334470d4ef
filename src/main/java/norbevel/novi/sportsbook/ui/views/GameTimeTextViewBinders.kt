package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet

/**
 * The game time label of rows drawn by binders (game cards and live headers). A single line that
 * ends with an ellipsis when the phase caption is longer than the space left by the teams.
 */
class GameTimeTextViewBinders @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : GameTimeTextView(context, attrs, defStyleAttr) {

    init {
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
    }
}
