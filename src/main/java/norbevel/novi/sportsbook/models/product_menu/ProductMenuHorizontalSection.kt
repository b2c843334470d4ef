package norbevel.novi.sportsbook.models.product_menu

/**
 * The row of product tiles of the product menu: casino, live casino and virtuals.
 */
data class ProductMenuHorizontalSection(
    val firstProductMenu: ProductMenuHorizontalItem,
    val secondProductMenuHorizontal: ProductMenuHorizontalItem,
    val thirdProductMenuHorizontal: ProductMenuHorizontalItem
)
