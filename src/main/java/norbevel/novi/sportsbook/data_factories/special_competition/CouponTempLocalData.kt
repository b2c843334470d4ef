package norbevel.novi.sportsbook.data_factories.special_competition

import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel
import novi.norbevel.library.sportsbook.internal.models.events.CouponMarketViewModel
import novi.norbevel.library.sportsbook.response.CouponStatisticsResponse

/**
 * What a special competition coupon tab has loaded so far: the event and competition market views
 * of the plain tab or of the enriched tab's sections (top events, popular bets, enhanced odds,
 * teams), the competition statistics, and the captions of the enriched sections keyed by their
 * sysname.
 */
data class CouponTempLocalData(
    val couponMarketViewModel: List<CouponMarketViewModel>? = null,
    val competitionMarketViewModel: List<CompetitionMarketViewModel>? = null,
    val isEnrichedSelected: Boolean = false,
    val couponStatisticsResponse: CouponStatisticsResponse? = null,
    val competitionEnhancedOdds: List<CompetitionMarketViewModel>? = null,
    val competitionTeamsMarketViewModel: List<CompetitionMarketViewModel>? = null,
    val enrichedSubItemsCaptions: MutableMap<String?, String> = mutableMapOf()
) {
    /** Stages, top performers and popular markets of the competition. */
    val statisticsViewModel: CouponStatisticsResponse?
        get() = couponStatisticsResponse

    /** The competitions of the enhanced odds section. */
    val enrichedEnhancedOddsViewModel: List<CompetitionMarketViewModel>?
        get() = competitionEnhancedOdds
}
