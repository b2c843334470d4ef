package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import androidx.compose.runtime.Composable

import norbevel.novi.reset_password.R
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.resetpasswordmodule.activities.models.ResetButtonModel

/**
 * Preview that builds the screen from sample input and button models.
 */
@Composable
fun DefaultPreview() {
    val factory = ResetPasswordViewFactory(ResetPasswordPipelines())
    val passwordInputModel = PasswordInputModel(hint = "Password hint", value = "Your new password", titleResID = R.string.set_new_password_subtitle_reset_pass)
    val resetButtonModel = ResetButtonModel(titleRes = R.string.app_name, isFullWidth = true)
    // Set before InitComposable so the preview renders the button as enabled.
    resetButtonModel.isEnable.value = true
    factory.InitComposable(models = ResetPasswordViewFactoryModel(
        passwordInputModel = passwordInputModel,
        resetButtonModel = resetButtonModel
    ))
}
