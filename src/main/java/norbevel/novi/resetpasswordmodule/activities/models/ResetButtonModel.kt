package norbevel.novi.resetpasswordmodule.activities.models

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * The reset button: its title, whether it spans the screen, and its state. isEnable is true once
 * the password meets the rules; isLoading while the new password is being sent; errorMessage is
 * the server's answer when the reset failed.
 */
data class ResetButtonModel(
    @StringRes val titleRes: Int,
    val isFullWidth: Boolean = true,
    val isVerified: Boolean = true
) {
    val isEnable: MutableState<Boolean> = mutableStateOf(false)

    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    val errorMessage: MutableState<String?> = mutableStateOf(null)
}
