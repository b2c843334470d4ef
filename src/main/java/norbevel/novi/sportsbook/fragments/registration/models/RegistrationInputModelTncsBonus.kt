package norbevel.novi.sportsbook.fragments.registration.models

import norbevel.novi.sportsbook.R

/**
 * The offers agreement: one check box (text tncsCheckBoxTextValue, a string resource) and, once
 * ticked, one box per channel, seeded from bonusOfferData.
 */
data class RegistrationInputModelTncsBonus(
    val bonusOfferData: BonusOfferData?,
    val tncsCheckBoxTextValue: Int,
    override val validationField: RegisterValidationFields? = null
) : RegistrationViewItems() {
    val checkedColor: Int = R.color.colorPetrolDark
    val unCheckedColor: Int = R.color.force_color_cpf_unchecked
    val checkedColorBackground: Int = R.color.grey_light_ten_percent_trans
    val unCheckedColorBackground: Int = R.color.grey_light_slight_trans
}
