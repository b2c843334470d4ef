package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R

/**
 * A check box whose text is caption followed by the tappable extraCaption (both string
 * resources). postName is the request field its answer is sent under.
 */
data class RegistrationInputModelSimpleTncs(
    override val sysname: String?,
    val caption: Int?,
    val extraCaption: Int?,
    val postName: String,
    override val validationField: RegisterValidationFields?,
    override val isRequired: Boolean = true
) : RegistrationViewItems() {
    val checkedColor: Int = R.color.colorPetrolDark
    val unCheckedColor: Int =
        if (validationField?.isValidated == false) R.color.colorRedLight else R.color.force_color_cpf_unchecked
    val checkedColorBackground: Int = R.color.grey_light_ten_percent_trans
    val unCheckedColorBackground: Int = R.color.grey_light_slight_trans
}
