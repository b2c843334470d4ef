/*
 * Describes one registration text field and derives its colours from the validation result:
 * success colours only for validated required fields, error colours after failed validation,
 * neutral colours otherwise.
 */
package norbevel.novi.sportsbook.fragments.registration.models

import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation

import norbevel.novi.sportsbook.R

import novi.norbevel.library.account.models.RegexValidation

data class RegistrationInputModel(
    override val sysname: String,
    val caption: String? = null,
    val hint: String,
    val additionalTitle: Int?,
    val captionRes: Int? = null,
    val prefilValue: String,
    override val isRequired: Boolean,
    val regexValidationErrorMessage: String? = null,
    val regexValidation: List<RegexValidation>,
    val keyboardType: KeyboardType = KeyboardType.Text,
    val shouldForceColor: Boolean = false,
    override val validationField: RegisterValidationFields?,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    val extraInfo: String? = null,
    val captionLocal: Int? = null,
    val regexValidationErrorMessageLocal: Int? = null,
    val imeAction: ImeAction = ImeAction.Next,
    val maxCharLimit: Int? = null
) : RegistrationViewItems() {
    /**
     * Focused colours are fixed, so validation only affects how the field looks while it is
     * unfocused.
     */
    val focusedColorBorder: Int = R.color.prelive_top_game
    val backGroundFocusColor = R.color.white
    /**
     * A null isValidated, or no validationField at all, falls to the else branch; a validated
     * optional field also stays grey, never green.
     */
    val backGroundUnFocusColor: Int = when (validationField?.isValidated) {
        true -> {
            if (isRequired)
                R.color.result_won else R.color.grey_light_slight_trans
        }

        false -> R.color.result_lost
        else -> R.color.grey_light_slight_trans
    }
    /**
     * Follows the same cases as the background, except that with no validation result
     * shouldForceColor swaps the neutral border for force_color_cpf.
     */
    val unFocusedBorderColor: Int = when (validationField?.isValidated) {
        true -> {
            if (isRequired)
                R.color.colorGreenBright else R.color.grey_light_ten_percent_trans
        }

        false -> R.color.colorRedLight
        else -> {
            if (shouldForceColor) {
                R.color.force_color_cpf
            } else {
                R.color.grey_light_ten_percent_trans
            }
        }
    }
}
