package norbevel.novi.sportsbook.ui.views.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import java.text.DecimalFormatSymbols

import norbevel.novi.sportsbook.R

/**
 * Base of the bet slip's stake keyboards. Every key reports its value to the listener: a digit,
 * the decimal separator, a quick stake such as "+10", the delete tag or the submit tag (the
 * keyboard_tag_* strings). A long press on delete asks the listener to clear the whole stake.
 * While loading, the keys ignore presses.
 */
abstract class VelbetecKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnActionEvents {
        fun onKeyClick(value: String)
        fun onDeleteAll(showHint: Boolean)
    }

    private var actionEventListener: OnActionEvents? = null
    private val keys = mutableListOf<View>()

    /**
     * The decimal separator of the current locale, sent by the separator key.
     */
    protected val separator: String =
        DecimalFormatSymbols.getInstance().decimalSeparator.toString()

    var isLoading: Boolean = false
        set(value) {
            field = value
            keys.forEach { it.isEnabled = !value }
            showLoading(value)
        }

    fun setActionEventListener(listener: OnActionEvents?) {
        actionEventListener = listener
    }

    protected open fun showLoading(loading: Boolean) {}

    protected fun bindKey(key: View, value: String) {
        keys.add(key)
        key.setOnClickListener { actionEventListener?.onKeyClick(value) }
    }

    protected fun bindDeleteKey(key: View) {
        keys.add(key)
        key.setOnClickListener {
            actionEventListener?.onKeyClick(context.getString(R.string.keyboard_tag_delete))
        }
        key.setOnLongClickListener {
            actionEventListener?.onDeleteAll(true)
            true
        }
    }

    protected fun bindSubmitKey(key: View) {
        bindKey(key, context.getString(R.string.keyboard_tag_submit))
    }

    protected companion object {
        val DIGITS = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")
        val QUICK_STAKES = listOf("+5", "+10", "+20", "+50")
    }
}

/**
 * Shows the keyboard or hides it. Showing it also runs action, which tells the bet slip which row
 * now holds the keyboard.
 */
fun VelbetecKeyboard.handleKeyboard(visible: Boolean, action: (() -> Unit)? = null) {
    visibility = if (visible) View.VISIBLE else View.GONE
    if (visible) action?.invoke()
}

/**
 * Shows or hides the keyboard of a bet slip row and returns the switch of its loading state
 * (true while the new stake is being sent, so key presses are ignored).
 */
fun VelbetecKeyboard.handleBetSlipKeyboard(visible: Boolean): (Boolean) -> Unit {
    visibility = if (visible) View.VISIBLE else View.GONE
    return { loading -> isLoading = loading }
}
