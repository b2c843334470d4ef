package norbevel.novi.sportsbook.models.special_competition

/**
 * The carousel of top matches of a special competition.
 */
data class TopMatchesCarouselBinderModel(val matches: List<Any>)
