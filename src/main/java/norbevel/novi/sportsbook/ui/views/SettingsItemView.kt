/*
 * Builds the row in code: a column of title and description takes the free width, and the value
 * sits at its wrapped width on the right. Title and description come from the layout's
 * android:title and android:summary, read once in init. setDescription and setIndicatorText change
 * them later, and indicator reads the value back. The description is hidden whenever its text is
 * empty.
 */
package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A tappable row of the settings screen: its title (android:title in the layout), an optional
 * description under it (android:summary, or setDescription) and, on the right, the current value
 * (setIndicatorText). A disabled row is drawn faded.
 */
class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val indicatorView = TextView(context)

    /**
     * The value shown on the right, or null when none was set.
     */
    val indicator: String?
        get() = indicatorView.text?.toString()?.takeIf { it.isNotEmpty() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        val padding = dp(16f)
        setPadding(padding, padding, padding, padding)
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        // The theme's selectable background, which shows the pressed state, is used only when the
        // layout set no background of its own.
        if (background == null) setBackgroundResource(outValue.resourceId)

        val texts = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title, android.R.attr.summary))
        titleView.text = texts.getText(0)
        descriptionView.text = texts.getText(1)
        texts.recycle()

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Without a summary the description takes no space, so the title stays centred in the row.
        descriptionView.visibility = if (descriptionView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        indicatorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        indicatorView.gravity = Gravity.END

        val textColumn = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(descriptionView)
        }
        // Width 0 with weight 1 gives the text column all the width the indicator leaves free.
        addView(textColumn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(indicatorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIndicatorText(text: String) {
        indicatorView.text = text
    }

    fun setDescription(text: String) {
        descriptionView.text = text
        descriptionView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Fading the row makes the disabled state visible; re-enabling restores full opacity.
        alpha = if (enabled) 1f else DISABLED_ALPHA
    }

    /**
     * The result is truncated to pixels: 16dp at density 1.33 gives 21.28, stored as 21.
     */
    private fun dp(value: Float): Int = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val DISABLED_ALPHA = 0.5f
    }
}
