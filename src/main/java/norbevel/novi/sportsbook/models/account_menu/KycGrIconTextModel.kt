package norbevel.novi.sportsbook.models.account_menu

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A KYC title with the icon of its document's state (a tick once verified) and its background.
 */
data class KycGrIconTextModel(
    @StringRes val text: Int,
    @DrawableRes val icon: Int?,
    @ColorRes val backgroundColor: Int
)
