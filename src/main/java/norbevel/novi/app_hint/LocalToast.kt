package norbevel.novi.app_hint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A hint toast built from the app's own resources.
 */
data class LocalToast(
    @StringRes override val title: Int,
    @DrawableRes override val icon: Int,
    @StringRes override val buttonTitle: Int,
    override val sysname: String
) : HintToast
