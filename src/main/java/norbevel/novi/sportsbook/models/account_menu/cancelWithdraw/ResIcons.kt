package norbevel.novi.sportsbook.models.account_menu.cancelWithdraw

import androidx.annotation.DrawableRes

/**
 * The logo of a payment method; card payments show up to three card brand logos.
 */
data class ResIcons(
    @DrawableRes val icon: Int,
    @DrawableRes val secondIcon: Int? = null,
    @DrawableRes val thirdIcon: Int? = null
)
