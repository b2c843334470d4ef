package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin

/**
 * What the first registration step draws: its rows in order and the create-account button.
 * isVerified tells the CPF rows whether to offer the verify button.
 */
data class RegistrationInitialViewItem(
    val items: List<RegistrationViewItems>,
    val isVerified: Boolean,
    val buttonModel: ButtonModelLogin
) : ViewFactoryModel
