package norbevel.novi.sportsbook.models.enums

/**
 * The products reachable from the product menu.
 */
enum class ProductCasino {
    Casino,
    LiveCasino,
    Virtuals
}
