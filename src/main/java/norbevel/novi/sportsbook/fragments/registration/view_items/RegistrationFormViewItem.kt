package norbevel.novi.sportsbook.fragments.registration.view_items

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems

/**
 * What a registration form step draws: its rows in order and its proceed button.
 */
data class RegistrationFormViewItem(
    val items: List<RegistrationViewItems>,
    val buttonModel: ButtonModelLogin
) : ViewFactoryModel
