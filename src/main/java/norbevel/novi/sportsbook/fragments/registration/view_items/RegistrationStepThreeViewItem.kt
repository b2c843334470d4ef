package norbevel.novi.sportsbook.fragments.registration.view_items

import norbevel.novi.compose_arch_module.ViewFactoryModel
import norbevel.novi.sportsbook.fragments.registration.ButtonModelLogin
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelSimpleTncs
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationInputModelTncsBonus
import norbevel.novi.sportsbook.fragments.registration.models.RegistrationViewItems

/**
 * What registration step three draws: the terms box, an optional warning, the app-install bonus
 * row, the offers agreement and the proceed button. A null part is left out.
 */
data class RegistrationStepThreeViewItem(
    val tncs18: RegistrationInputModelSimpleTncs?,
    val warningMsg: String?,
    val isTherAppInstallBonus: RegistrationViewItems?,
    val tncs18Bonus: RegistrationInputModelTncsBonus?,
    val buttonModel: ButtonModelLogin
) : ViewFactoryModel
