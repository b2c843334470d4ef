/*
 * Callback for a password field's onValueChange that writes each edit into the state it was built
 * with.
 */
package norbevel.novi.sportsbook.fragments.login.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class PasswordTextChangeHandler(private val textState: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(newText: TextFieldValue) {
        textState.value = newText
    }
}
