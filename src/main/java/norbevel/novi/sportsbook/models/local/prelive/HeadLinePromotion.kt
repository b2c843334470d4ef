package norbevel.novi.sportsbook.models.local.prelive

/**
 * A promotion card of the headlines carousel. Its button, shown only with a filter, opens that
 * popular tab.
 */
data class HeadLinePromotion(
    val imageUrl: String?,
    val title: String?,
    val description: String?,
    val buttonCaption: String?,
    val filter: FilterItemModelPopular?
)
