package norbevel.novi.sportsbook.fragments.login.viewitem

import norbevel.novi.sportsbook.R

/**
 * The username field: its current text and the colour resources it is drawn with.
 */
data class UserNameInputModel(
    val value: String?,
    val hint: Int = R.string.username_hint
) {
    val focusedColorBorder: Int = R.color.prelive_top_game
    val unFocusedBorderColor: Int = R.color.grey_light_ten_percent_trans
    val backGroundFocusColor: Int = R.color.white
    val backGroundUnFocusColor: Int = R.color.grey_light_slight_trans
}
