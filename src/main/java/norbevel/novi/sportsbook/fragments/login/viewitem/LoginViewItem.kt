package norbevel.novi.sportsbook.fragments.login.viewitem

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin

/**
 * Everything the login screen draws. A null field model stops the form before that field.
 */
data class LoginViewItem(
    val userNameInputModel: UserNameInputModel?,
    val passwordInputModel: PasswordInputModel?,
    val touchId: PreLoginAction,
    val rememberMe: PreLoginAction,
    val buttonModelLogin: ButtonModelLogin
) : ViewFactoryModel
