package norbevel.novi.sportsbook.ui.views.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import norbevel.novi.sportsbook.databinding.ViewMidKeyboardBinding

/**
 * The full stake keyboard of a single bet (view_mid_keyboard): digits, the locale's decimal
 * separator, delete and the quick stakes +5, +10, +20 and +50. While loading, the layout's
 * loading view covers the keys.
 */
class VelbetecMidKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VelbetecKeyboard(context, attrs, defStyleAttr) {

    private val binding = ViewMidKeyboardBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        with(binding) {
            listOf(
                keyboardNumberOne, keyboardNumberTwo, keyboardNumberThree, keyboardNumberFour,
                keyboardNumberFive, keyboardNumberSix, keyboardNumberSeven, keyboardNumberEight,
                keyboardNumberNine, keyboardNumberZero
            ).zip(DIGITS).forEach { (key, value) -> bindKey(key, value) }
            listOf(
                keyBoardNumberPlusFive, keyBoardNumberPlusTen, keyBoardNumberPlusTwenty,
                keyBoardNumberPlusFifty
            ).zip(QUICK_STAKES).forEach { (key, value) -> bindKey(key, value) }
            keyboardSeparatorValue.text = separator
            bindKey(keyboardSeparator, separator)
            bindDeleteKey(keyboardDelete)
            keyboardLoadingStateView.visibility = View.GONE
        }
    }

    override fun showLoading(loading: Boolean) {
        binding.keyboardLoadingStateView.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
