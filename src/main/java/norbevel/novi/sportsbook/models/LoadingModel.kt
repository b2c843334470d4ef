package norbevel.novi.sportsbook.models

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The placeholder page shown while a coupon loads: a logo on a background colour.
 */
data class LoadingModel(@DrawableRes val logo: Int, @ColorRes val backgroundColor: Int)
