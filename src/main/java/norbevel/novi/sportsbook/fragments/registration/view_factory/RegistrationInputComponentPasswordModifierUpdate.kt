/*
 * Queues a regex check for the password field by emitting its sysname, current text and regex
 * rules as one Triple. This is the same shape the address variant sends, and emit may suspend
 * until collectors take it.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelPassword

import kotlinx.coroutines.flow.MutableSharedFlow

import novi.norbevel.library.account.models.RegexValidation

suspend fun registrationInputComponentPasswordModifierUpdate(
    setOfValidation: MutableSharedFlow<Triple<String, String, List<RegexValidation>>>,
    passwordItem: RegistrationInputModelPassword,
    textFiledValue: MutableState<TextFieldValue>
) {
    // The text is read at call time, so each edit needs its own emit.
    setOfValidation.emit(
        Triple(
            passwordItem.sysname,
            textFiledValue.value.text,
            passwordItem.regexValidation
        )
    )
}
