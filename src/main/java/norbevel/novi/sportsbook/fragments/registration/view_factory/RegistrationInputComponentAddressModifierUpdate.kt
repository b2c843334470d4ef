/*
 * Queues a regex check for an address field by emitting its sysname, current text and regex rules
 * as one Triple. Its flow type matches the password variant, so one collector can validate both
 * kinds of field.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAddressAutoComplete

import kotlinx.coroutines.flow.MutableSharedFlow

import novi.norbevel.library.account.models.RegexValidation

suspend fun registrationInputComponentAddressModifierUpdate(
    setOfValidation: MutableSharedFlow<Triple<String, String, List<RegexValidation>>>,
    item: RegistrationInputModelAddressAutoComplete,
    textFiledValue: MutableState<TextFieldValue>
) {
    // The text is read when this runs, so later edits need another emit.
    setOfValidation.emit(
        Triple(
            item.sysname,
            textFiledValue.value.text,
            item.regexValidation
        )
    )
}
