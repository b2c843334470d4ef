package norbevel.novi.app_hint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A hint alert built from the app's own resources.
 */
data class LocalAlert(
    @StringRes override val title: Int,
    @DrawableRes override val icon: Int,
    @DrawableRes override val image: Int,
    @StringRes override val description: Int,
    @StringRes override val buttonTitle: Int,
    override val sysname: String
) : HintAlert
