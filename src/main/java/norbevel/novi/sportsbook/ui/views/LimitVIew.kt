package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * One period of an account limit form (daily, weekly or monthly): its label, amount field and
 * info, as given in the layout, stacked vertically. When the period is switched off it is
 * disabled together with every view inside it.
 */
class LimitVIew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = VERTICAL
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (index in 0 until childCount) getChildAt(index).isEnabled = enabled
    }
}
