package norbevel.novi.sportsbook.models.special_competition

/**
 * The carousel of top players of a special competition.
 */
data class TopPlayersCarouselBinderModel(val players: List<TopPlayerItemBinderModel>)
