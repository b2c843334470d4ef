/*
 * Adapts a caller-owned MutableState<TextFieldValue> into an onValueChange-style callback that
 * stores each new value, selection included, into that state.
 */
package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class PasswordTextChangeHandler(
    private val textState: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(newText: TextFieldValue) {
        textState.value = newText
    }
}
