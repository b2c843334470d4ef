package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.OddRepresentationFactory
import norbevel.novi.sportsbook.data_factories.getDisplayFormattedBetItems
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.models.coupon.CouponExtraViewModel
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem
import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer
import norbevel.novi.sportsbook.models.local.prelive.PreLiveBetModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelExtra
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel

/**
 * Turns the markets of a competition market view (outrights, top scorers...) into the rows of a
 * coupon: for each market a header row that can collapse it, followed (while expanded) by its
 * odds rows.
 */
class CompetitionsConformerImpl {

    private val betItemToOddsExtraInfoTransformation: (Triple<BetItem, CouponExtraInfoBetView, Int?>) -> PreliveOddViewModelExtra =
        betItemToOddsExtraInfo()

    /**
     * The rows of [data]'s markets.
     *
     * [collapseItems] maps a market view id to the ids of its collapsed markets. On an enriched
     * tab ([isEnrichedSelected]) the markets cannot be collapsed and are all shown expanded. With
     * [popularBetsSysNames] only the markets whose sysname is in it are kept (in the market
     * view's order).
     */
    fun competitionsConvert(
        data: CompetitionMarketViewModel,
        collapseItems: Map<out Int?, Set<Int?>>,
        isEnrichedSelected: Boolean,
        oddsFactory: OddRepresentationFactory,
        popularBetsSysNames: List<String>? = null
    ): List<Any> {
        val rows = arrayListOf<Any>()
        val collapsedMarkets = collapseItems[data.marketViewId].orEmpty()
        data.betViews?.filterNotNull()?.forEach { betView ->
            if (popularBetsSysNames != null && betView.marketSysname !in popularBetsSysNames) return@forEach

            val isCollapsed = !isEnrichedSelected && collapsedMarkets.contains(betView.marketId)
            val marketTags = data.marketTags?.filter { tag -> tag.marketId == betView.marketId }
            rows.add(
                LeagueModelItem(
                    betView.caption,
                    R.color.grey_prelive,
                    R.drawable.prelive_league_rounded_top,
                    0,
                    isMainLeague = false,
                    eventDate = data.endDate,
                    textColor = R.color.colorPrimaryGreyDark,
                    marketId = betView.marketId,
                    marketViewId = data.marketViewId,
                    isCollapsed = isCollapsed,
                    shouldHaveExpandCollapseAction = !isEnrichedSelected,
                    extra = marketTags
                )
            )
            if (isCollapsed) return@forEach

            val enhancedColor = marketTags?.map { it.tag }?.getEnhancedBetItemOddColor()
            var lastRow: OddRepresentationConformer? = null
            rows.addAll(
                betView.getDisplayFormattedBetItems(
                    oddsTransformation = betItemsTransformation(betView),
                    betItemModelTransformation = oddReprModelTransform(),
                    transformation = preLiveBetItemTransformation(enhancedColor),
                    oddsFactory = oddsFactory,
                    lastCheck = transformLastCompute { row -> lastRow = row }
                ).withLastRowMarked(lastRow)
            )
        }
        return rows
    }

    /** An odds row whose odds all get the market's boost colour (none when null). */
    private fun preLiveBetItemTransformation(color: Int?): (Pair<ArrayList<CouponExtraViewModel>, Boolean>) -> PreLiveBetModel =
        { (couponExtra, isLastRow) ->
            PreLiveBetModel(
                bets = couponExtra.map {
                    betItemToOddsExtraInfoTransformation(Triple(it.betItem, it.extraInfo, color))
                },
                increased = isLastRow,
                color = color
            )
        }
}
