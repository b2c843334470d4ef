package norbevel.novi.app_hint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The small bar that announces a hint. Its button opens the hint's alert. sysname names the hint
 * in HintStorage once the user has read it.
 */
interface HintToast {
    @get:StringRes val title: Int
    @get:DrawableRes val icon: Int
    @get:StringRes val buttonTitle: Int
    val sysname: String
}
