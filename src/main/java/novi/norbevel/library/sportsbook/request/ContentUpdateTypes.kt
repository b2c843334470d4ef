package novi.norbevel.library.sportsbook.request

/**
 * Kind of feed content a timestamp is asked for. value is what the timestamp endpoint and the
 * cacheSB hub expect as contentType.
 */
enum class ContentUpdateTypes(val value: String) {
    location("Location"),
    marketviewEvent("MarketViewEvent"),
    marketviewCompetition("MarketViewCompetition")
}
