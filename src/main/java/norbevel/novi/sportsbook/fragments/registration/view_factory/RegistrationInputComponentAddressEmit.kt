/*
 * Sends the address item paired with the field's text, read at the moment of the call, into
 * setOfValidation. emit may suspend until collectors can take the value, so callers must be in a
 * coroutine.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAddressAutoComplete

import kotlinx.coroutines.flow.MutableSharedFlow

suspend fun registrationInputComponentAddressEmit(
    setOfValidation: MutableSharedFlow<Pair<RegistrationInputModelAddressAutoComplete, String>>,
    item: RegistrationInputModelAddressAutoComplete,
    textFiledValue: MutableState<TextFieldValue>
) {
    setOfValidation.emit(
        Pair(
            item,
            textFiledValue.value.text
        )
    )
}
