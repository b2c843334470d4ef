package norbevel.novi.sportsbook.ui.views

/**
 * Market tags the feed sends in a market's tag list that change how the market is drawn.
 */
enum class MarketTags(val value: String) {
    ZERO_ODDS("ZeroOdds"),
    SUPER_PRICE_BOOST("SuperPriceBoost"),
    ENHANCED_ODDS("EnhancedOdds")
}
