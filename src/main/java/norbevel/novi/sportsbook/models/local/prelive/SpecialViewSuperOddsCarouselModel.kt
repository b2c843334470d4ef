package norbevel.novi.sportsbook.models.local.prelive

/**
 * The enhanced odds carousel of a special league.
 */
data class SpecialViewSuperOddsCarouselModel(val items: List<SpecialOddsViewModel>)
