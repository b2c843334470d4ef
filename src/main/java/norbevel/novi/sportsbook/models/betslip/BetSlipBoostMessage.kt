package norbevel.novi.sportsbook.models.betslip

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The accumulator boost hint of the bet slip: its icon, its text (formatted with the price still
 * needed and the boost) and the colour of the boost in it.
 */
data class BetSlipBoostMessage(
    @DrawableRes val icon: Int?,
    @ColorRes val textColor: Int,
    @StringRes val title: Int,
    val needed: String?,
    val boost: String?
) {
    val image: Int? get() = icon
    val color: Int get() = textColor
    val staticText: Int get() = title
    val valueMinPrice: String? get() = needed
    val bonus: String? get() = boost
}
