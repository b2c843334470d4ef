package norbevel.novi.sportsbook.fragments.login.viewitem

import norbevel.novi.sportsbook.R

/**
 * The password field. isValidated is null until a login attempt is refused, then false with
 * errorMessage saying why; a failed field is drawn on the error colour.
 */
data class PasswordInputModel(
    val value: String?,
    val isValidated: Boolean? = null,
    val errorMessage: String = "",
    val placeHolder: String = "",
    val hint: Int = R.string.login_prompt_password
) {
    val focusedColorBorder: Int = R.color.prelive_top_game
    val unFocusedBorderColor: Int =
        if (isValidated == false) R.color.colorRedLight else R.color.grey_light_ten_percent_trans
    val backGroundFocusColor: Int = R.color.white
    val backGroundUnFocusColor: Int =
        if (isValidated == false) R.color.result_lost else R.color.grey_light_slight_trans
}
