/*
 * Holds what the password input needs and fixes its colours once, when the model is built. A
 * passed value gets green and a failed one red. A field not yet checked, with a null
 * validationField or isValidated, gets grey. The focused colours never depend on validation.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R
import novi.norbevel.library.account.models.RegexValidation

/**
 * The password input. Each rule of regexValidation is listed under the caption and ticked once
 * the typed password matches it.
 */
data class RegistrationInputModelPassword(
    override val sysname: String,
    val caption: String,
    val hint: String,
    val regexValidation: List<RegexValidation>,
    val regexValidationErrorMessage: String?,
    override val isRequired: Boolean,
    override val validationField: RegisterValidationFields?
) : RegistrationViewItems() {
    val focusedColorBorder: Int = R.color.prelive_top_game
    val backGroundFocusColor: Int = R.color.white
    /**
     * Three cases: true gives the bright green border, false the light red one, and null the grey
     * one.
     */
    val unFocusedBorderColor: Int = when (validationField?.isValidated) {
        true -> R.color.colorGreenBright
        false -> R.color.colorRedLight
        else -> R.color.grey_light_ten_percent_trans
    }
    val backGroundUnFocusColor: Int = when (validationField?.isValidated) {
        true -> R.color.result_won
        false -> R.color.result_lost
        else -> R.color.grey_light_slight_trans
    }
}
