package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R

/**
 * A check box the user must tick to go on (terms, age). It is ticked when its validation state
 * is validated.
 */
data class RegistrationInputModelTncs(
    override val sysname: String,
    val caption: String,
    override val validationField: RegisterValidationFields?,
    override val isRequired: Boolean = true
) : RegistrationViewItems() {
    val checkedColor: Int = R.color.colorPetrolDark
    val unCheckedColor: Int =
        if (validationField?.isValidated == false) R.color.colorRedLight else R.color.force_color_cpf_unchecked
    val checkedColorBackground: Int = R.color.grey_light_ten_percent_trans
    val unCheckedColorBackground: Int = R.color.grey_light_slight_trans
}
