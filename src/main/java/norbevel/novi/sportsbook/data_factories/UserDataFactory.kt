package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.product_menu.ProductMenuHorizontalItem
import norbevel.novi.sportsbook.models.product_menu.ProductMenuHorizontalSection

/**
 * Data of the user's menus.
 */
class UserDataFactory {

    /**
     * The product menu: the row of product tiles (casino, live casino, virtuals). The menu's only
     * item type is that three-tile row, so Novi League, Noviboard and the gift wheel, whichever are
     * available, get no tile of their own in it.
     */
    fun createProductMenu(
        isNoviLeagueAvailable: Boolean,
        isNoviboardAvailable: Boolean,
        isGiftwheelAvailable: Boolean
    ): ArrayList<Any> = arrayListOf(
        ProductMenuHorizontalSection(
            firstProductMenu = ProductMenuHorizontalItem(R.drawable.ic_product_casino, R.string.menu_casino),
            secondProductMenuHorizontal = ProductMenuHorizontalItem(R.drawable.ic_product_live_casino, R.string.menu_live_casino),
            thirdProductMenuHorizontal = ProductMenuHorizontalItem(R.drawable.ic_virtuals, R.string.menu_virtuals)
        )
    )
}
