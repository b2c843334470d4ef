package norbevel.novi.sportsbook.models.product_menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A product tile of the product menu: its image and title.
 */
data class ProductMenuHorizontalItem(
    @DrawableRes val img: Int,
    @StringRes val title: Int
)
