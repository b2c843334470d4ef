/*
 * Maps a market's tag list to a pair of an integer and an optional drawable resource, checking the
 * tags in a fixed priority order. A null list, or a list with none of the checked tags, gives
 * null.
 */
package norbevel.novi.sportsbook.utils

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.ui.views.MarketTags

class MatchMarketHelper {
    companion object {
        fun getMatchMarket() = { marketTags: List<String>? ->
            val headerImage1 = R.drawable.markets_super_enached
            val headerImage2 = R.drawable.markets_enchached_odds
            val position = 8
            val title: Int? = null;

            when {
                // This tag is checked first, so a list holding both ZERO_ODDS and a boost tag
                // yields (8, null) and no header image.
                marketTags != null && marketTags.contains(MarketTags.ZERO_ODDS.value) -> {
                    Pair(position, title)
                }
                marketTags != null && marketTags.contains(MarketTags.SUPER_PRICE_BOOST.value) ->
                    Pair(0, headerImage1)

                marketTags != null && marketTags.contains(MarketTags.ENHANCED_ODDS.value) ->
                    Pair(0, headerImage2)

                else ->
                    null
            }
        }
    }
}
