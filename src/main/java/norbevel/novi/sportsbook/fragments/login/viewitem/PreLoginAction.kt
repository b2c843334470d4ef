package norbevel.novi.sportsbook.fragments.login.viewitem

import norbevel.novi.sportsbook.R

/**
 * One check box under the login fields (touch id, remember me). sysname goes back with the
 * checked flag through the pipelines, so the view model knows which box changed.
 */
data class PreLoginAction(
    val sysname: String,
    val title: Int,
    val semanticCheckbox: String
) {
    val checkedColor: Int = R.color.colorPetrolDark
    val unCheckedColor: Int = R.color.force_color_cpf_unchecked
    val checkedColorBackground: Int = R.color.grey_light_ten_percent_trans
    val unCheckedColorBackground: Int = R.color.grey_light_slight_trans
}
