/*
 * Holds one address field of the registration form with its autocomplete suggestions, and derives
 * colour resource ids and dropdown visibility from those values once per instance. The derived
 * body properties stay out of the data class equals, but copy recomputes them.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import androidx.compose.ui.text.input.KeyboardType
import norbevel.novi.sportsbook.R
import novi.norbevel.library.account.models.RegexValidation

data class RegistrationInputModelAddressAutoComplete(
    override val sysname: String,
    val caption: String,
    val hint: String,
    val keyboardType: KeyboardType = KeyboardType.Number,
    val listOfAddresses: List<AddressVerificationRegister>?,
    val regexValidation: List<RegexValidation>,
    val regexValidationErrorMessage: String,
    val showListOfAddress: Boolean?,
    val isLoading: Boolean?,
    override val validationField: RegisterValidationFields?
) : RegistrationViewItems() {
    /**
     * A null validationField or a null isValidated matches neither branch and gives the neutral
     * grey border.
     */
    val unFocusedBorderColor = when {
        validationField?.isValidated == false -> R.color.colorRedLight
        validationField?.isValidated == true -> R.color.colorGreenBright
        else -> R.color.grey_light_ten_percent_trans
    }
    val focusedColorBorder = R.color.prelive_top_game
    val backGroundFocusColor = R.color.white
    val backGroundUnFocusColor = when {
        validationField?.isValidated == false -> R.color.result_lost
        validationField?.isValidated == true -> R.color.result_won
        else -> R.color.grey_light_slight_trans
    }

    /**
     * True only when the flag is exactly true and the list has entries, so a true flag with a null
     * or empty list still hides the dropdown.
     */
    val shouldShowDropDown = showListOfAddress == true && !listOfAddresses.isNullOrEmpty()
}
