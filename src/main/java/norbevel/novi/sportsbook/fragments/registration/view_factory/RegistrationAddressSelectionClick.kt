/*
 * Handles a click on an address suggestion. It posts the item and the chosen option on
 * addressAutoCompleteUpdate, fills the field with the street address of an ordinary suggestion,
 * and closes the menu. As a () -> Unit it can be passed wherever a plain click callback is
 * expected.
 */
package norbevel.novi.sportsbook.fragments.registration.view_factory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import norbevel.novi.compose_arch_module.utils.SingleLiveEvent
import norbevel.novi.sportsbook.fragments.registration.models.AddressVerificationRegister
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelAddressAutoComplete

internal class AddressSelectionClick(
    private val addressAutoCompleteUpdate: SingleLiveEvent<Pair<RegistrationInputModelAddressAutoComplete, AddressVerificationRegister>>,
    private val item: RegistrationInputModelAddressAutoComplete,
    private val selectionOption: AddressVerificationRegister,
    private val selectedOptionText: MutableState<String>,
    private val textFiledValue: MutableState<TextFieldValue>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This is posted before the manual-entry check, so listeners get every selection,
        // including the manual option.
        addressAutoCompleteUpdate.postValue(Pair(item, selectionOption))
        // 100001 is the id of the manual-entry option
        if (selectionOption.id != 100001) {
            // Only the street address is kept, not the full comma-joined line shown in the menu.
            selectedOptionText.value = selectionOption.address ?: ""
            // copy keeps the rest of the current field value and swaps only its text.
            textFiledValue.value = textFiledValue.value.copy(
                text = selectedOptionText.value
            )
        }
        // This runs on both branches, so picking the manual option also closes the menu.
        expanded.value = false
    }
}
