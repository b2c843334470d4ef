/*
 * Acts as a text field's onValueChange callback: each new TextFieldValue, including cursor and
 * selection, replaces the shared MutableState's value, so composables reading that state
 * recompose.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class RegistrationInputTextUpdater(private val textState: MutableState<TextFieldValue>) :
    (TextFieldValue) -> Unit {
    override fun invoke(newText: TextFieldValue) {
        textState.value = newText
    }
}
