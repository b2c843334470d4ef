/*
 * Holds the CPF field of the registration form: prefill value, regex rules and optional
 * CPFResponseModel lookup data. It derives its colour resource ids from validationField with the
 * same rules as the address model, and adds one error flag.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import androidx.compose.ui.text.input.KeyboardType
import norbevel.novi.sportsbook.R
import novi.norbevel.library.account.models.RegexValidation
import novi.bluebrown.library.account.models.registration.CPFResponseModel

data class RegistrationInputModelCPF(
    override val sysname: String,
    val caption: String,
    val hint: String,
    val additionalTitle: Int?,
    val prefilValue: String,
    override val isRequired: Boolean,
    val regexValidationErrorMessage: String,
    val regexValidation: List<RegexValidation>,
    @JvmField val cpfAdditionalInfo: CPFResponseModel?,
    val keyboardType: KeyboardType = KeyboardType.Number,
    override val validationField: RegisterValidationFields?,
    @JvmField val isNetrinDown : Boolean = false,
) : RegistrationViewItems() {
    val unFocusedBorderColor = when {
        validationField?.isValidated == false -> R.color.colorRedLight
        validationField?.isValidated == true -> R.color.colorGreenBright
        else -> R.color.grey_light_ten_percent_trans
    }
    val focusedColorBorder = R.color.prelive_top_game
    val backGroundFocusColor = R.color.white
    /**
     * Like the border, a missing validation state falls through to the grey background.
     */
    val backGroundUnFocusColor = when {
        validationField?.isValidated == false -> R.color.result_lost
        validationField?.isValidated == true -> R.color.result_won
        else -> R.color.grey_light_slight_trans
    }
    /**
     * True only when the field has passed validation and isNetrinDown is set, so a failed or
     * unchecked field never shows this error, whatever the flag.
     */
    val shouldShowCPFError = validationField?.isValidated == true && isNetrinDown
}
