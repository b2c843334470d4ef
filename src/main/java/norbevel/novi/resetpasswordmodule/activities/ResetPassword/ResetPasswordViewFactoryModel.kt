package norbevel.novi.resetpasswordmodule.activities.ResetPassword

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.resetpasswordmodule.activities.models.PasswordInputModel
import norbevel.novi.resetpasswordmodule.activities.models.ResetButtonModel

/**
 * What the reset-password screen draws: the new-password field and the reset button. A null part
 * is left out of the screen.
 */
data class ResetPasswordViewFactoryModel(
    val passwordInputModel: PasswordInputModel? = null,
    val buttonModel: ResetButtonModel? = null
) : ViewFactoryModel
