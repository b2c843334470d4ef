package norbevel.novi.resetpasswordmodule.activities.models

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import norbevel.novi.reset_password.R

/**
 * The new-password field: its hint, starting value, title and caption, the password rules shown
 * above it (validTitles) and its validation state. The unfocused colours follow the validation
 * state; an invalid password draws a red frame.
 */
data class PasswordInputModel(
    val hint: String,
    val value: String? = null,
    @StringRes val titleResID: Int? = null,
    val additionalCaption: String? = null,
    val validTitles: List<String>? = null,
    val validationState: MutableState<TextFieldValidationState> = mutableStateOf(TextFieldValidationState.NONE)
) {
    @ColorRes
    val focusedColorBorder: Int = R.color.colorPetrolDark

    @ColorRes
    val backGroundFocusColor: Int = R.color.white

    @ColorRes
    fun unFocusedBorderColor(): Int =
        if (validationState.value == TextFieldValidationState.INVALID) R.color.result_lost
        else R.color.reset_password_field_border

    @ColorRes
    fun backGroundUnFocusColor(): Int =
        if (validationState.value == TextFieldValidationState.INVALID) R.color.reset_password_field_error_background
        else R.color.reset_password_field_background
}
