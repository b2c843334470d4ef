package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.StringRes
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import novi.norbevel.library.account.models.RegexValidation

/**
 * A text field of the KYC form: the field it fills, its caption, hint and prefilled value, how it
 * is checked (regular expressions and their error), its keyboard and mask, its saved state, and
 * the message shown when a tap on it is refused.
 */
data class RegistrationInputModel(
    val sysName: String,
    val caption: String?,
    val hintText: String = "",
    @StringRes val hint: Int? = null,
    val preFillValue: String? = null,
    val shouldValidate: Boolean = true,
    val regexValidationErrorText: String? = null,
    val regexValidation: List<RegexValidation> = emptyList(),
    val keyboardType: KeyboardType = KeyboardType.Text,
    val isChecked: Boolean = false,
    val loginInputSaveState: RegisterValidationFields? = null,
    val visualTransformation: VisualTransformation = VisualTransformation.None,
    @StringRes val onClick: Int? = null,
    val imeAction: ImeAction = ImeAction.Next,
    val isDisabled: Boolean = false
) {
    val isValidated: Boolean? get() = loginInputSaveState?.isValidated
}
