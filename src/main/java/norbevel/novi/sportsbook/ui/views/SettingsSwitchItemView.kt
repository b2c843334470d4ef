/*
 * Builds the row in code: a title takes the free width beside a SwitchCompat, with 16dp padding.
 * Two paths reach callBack. A tap anywhere on the row toggles the switch and reports the new
 * state. A tap or drag on the switch itself reports through the checked-change listener.
 */
package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

/**
 * A settings row with a switch: its title (android:title in the layout) and the switch. Only a
 * change made by the user reaches the callback; setSwitchChecked does not.
 */
class SettingsSwitchItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context)
    private val switchView = SwitchCompat(context)
    private var callBack: ((Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16f * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val texts = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        titleView.text = texts.getText(0)
        texts.recycle()
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The isPressed check skips changes from setSwitchChecked and from the row's toggle, since
        // the switch is not pressed then. The row's click is therefore reported once, by the click
        // listener.
        switchView.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) callBack?.invoke(checked)
        }
        setOnClickListener {
            switchView.toggle()
            callBack?.invoke(switchView.isChecked)
        }
    }

    /**
     * The checked-change listener runs but skips the callback, because the switch is not pressed.
     */
    fun setSwitchChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun setSwitchCallBack(callBack: (Boolean) -> Unit) {
        this.callBack = callBack
    }
}
