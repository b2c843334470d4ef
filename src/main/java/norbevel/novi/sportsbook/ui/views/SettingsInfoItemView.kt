package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A read-only row of the settings screen: a title (android:title in the layout) and, on the
 * right, a value the user can select and copy, such as the server address.
 */
class SettingsInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val indicatorView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16f * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)

        val texts = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        titleView.text = texts.getText(0)
        texts.recycle()

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        indicatorView.gravity = Gravity.END
        indicatorView.setTextIsSelectable(true)

        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIndicatorText(text: String) {
        indicatorView.text = text
    }
}
