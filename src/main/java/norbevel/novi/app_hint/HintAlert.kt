package norbevel.novi.app_hint

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The full hint: a card with title, icon, picture and description, closed by its button.
 */
interface HintAlert {
    @get:StringRes val title: Int
    @get:DrawableRes val icon: Int
    @get:DrawableRes val image: Int
    @get:StringRes val description: Int
    @get:StringRes val buttonTitle: Int
    val sysname: String
}
