package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import java.math.RoundingMode

import norbevel.novi.sportsbook.R

/**
 * The stake field of a bet slip row. It is typed on with the bet slip's own keyboard, not the
 * system one: setText with one key (a digit, the decimal separator or the keyboard's delete tag)
 * edits the amount shown, while setTextToOverride replaces it. An amount keeps at most
 * MAX_DECIMALS decimals and MAX_INTEGER_DIGITS digits before the separator.
 */
class PriceEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * False while TextView's constructor sets the initial text, before this class is ready.
     */
    private var ready = false

    init {
        ready = true
    }

    /**
     * The amount shown, 0.0 when the field is empty.
     */
    val priceValue: Double
        get() = text?.toString()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!ready || text == null || text.length != 1 && text.toString() != deleteTag()) {
            super.setText(text, type)
            return
        }
        super.setText(typeKey(this.text?.toString().orEmpty(), text.toString()), type)
    }

    /**
     * Replaces the amount with amount (a number as text, e.g. "15.0", shown as "15"). A text that
     * is not a number clears the field. When fromModel is true the amount comes from the bet slip
     * and a zero shows as an empty field, so the hint is visible.
     */
    fun setTextToOverride(amount: String, fromModel: Boolean = false) {
        val value = amount.replace(',', '.').toBigDecimalOrNull()
        val shown = when {
            value == null -> ""
            fromModel && value.signum() == 0 -> ""
            else -> value.setScale(value.scale().coerceIn(0, MAX_DECIMALS), RoundingMode.DOWN)
                .stripTrailingZeros()
                .toPlainString()
        }
        super.setText(shown, BufferType.NORMAL)
    }

    /**
     * enabled says whether the stake may be changed; keyboardOpen marks the field as the one the
     * keyboard is typing on.
     */
    fun isEnabled(enabled: Boolean, keyboardOpen: Boolean) {
        isEnabled = enabled
        isActivated = enabled && keyboardOpen
    }

    private fun typeKey(current: String, key: String): String {
        if (key == deleteTag()) return current.dropLast(1)
        val separatorAt = current.indexOfFirst { it == '.' || it == ',' }
        return when {
            key == "." || key == "," -> when {
                separatorAt >= 0 -> current
                current.isEmpty() -> "0$key"
                else -> current + key
            }
            key[0].isDigit() -> when {
                separatorAt >= 0 && current.length - separatorAt - 1 >= MAX_DECIMALS -> current
                separatorAt < 0 && current == "0" -> key
                separatorAt < 0 && current.length >= MAX_INTEGER_DIGITS -> current
                else -> current + key
            }
            else -> current
        }
    }

    private fun deleteTag(): String = context.getString(R.string.keyboard_tag_delete)

    private companion object {
        const val MAX_DECIMALS = 2
        const val MAX_INTEGER_DIGITS = 7
    }
}
