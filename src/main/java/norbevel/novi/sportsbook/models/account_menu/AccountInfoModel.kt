package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A funds row of the account menu: its title, the amount, and an optional icon with its tint.
 */
data class AccountInfoModel(
    @StringRes val resource: Int,
    val text: String?,
    @DrawableRes val icon: Int? = null,
    @ColorRes val iconColor: Int? = null
)
