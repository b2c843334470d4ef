package norbevel.novi.sportsbook.managers

import novi.norbevel.library.account.models.UniversalLinksDestinationsMap

/**
 * A link matched to an app destination: the destination, the link, the extra part taken from it
 * (an event id or referrer; "" when none), and the edit distance to the nearest known route (0 for
 * an exact match).
 */
data class UrlToDestinationData(
    val destination: UniversalLinksDestinationsMap,
    val url: String,
    val referrer: String,
    val distanceFromNearestKnown: Int
)
