package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.models.coupon.DailyCouponLeagueModel
import norbevel.novi.sportsbook.models.coupon.DailyCouponSportDataModel

/**
 * The leagues of the daily coupon with their matches. With [DailyCouponDataOrdering.BY_TIME] the
 * matches of each league are sorted by kick-off and the leagues by their first kick-off; with
 * [DailyCouponDataOrdering.BY_LEAGUE] leagues and matches keep the feed order. No data gives no
 * leagues.
 */
internal class CouponItems(private val orderingType: DailyCouponDataOrdering) :
    (DailyCouponSportDataModel?) -> List<DailyCouponLeagueModel> {

    override fun invoke(data: DailyCouponSportDataModel?): List<DailyCouponLeagueModel> {
        val leagues = data?.events.orEmpty()
            .groupBy { it.marketViewId }
            .map { (marketViewId, events) -> DailyCouponLeagueModel(marketViewId, events) }
        return when (orderingType) {
            DailyCouponDataOrdering.BY_LEAGUE -> leagues
            DailyCouponDataOrdering.BY_TIME -> leagues
                .map { league -> DailyCouponLeagueModel(league.marketViewId, league.events.sortedBy { it.startDateTimeUnix ?: Long.MAX_VALUE }) }
                .sortedBy { league -> league.events.firstOrNull()?.startDateTimeUnix ?: Long.MAX_VALUE }
        }
    }
}
