/*
 * Converts a competition's bet views into a flat list of display rows for one bet code, together
 * with the market ids that matched. Each matching view yields a league header row. When the market
 * is not collapsed, the header is followed by its formatted bet rows, and the last of those rows
 * is marked. Market tags are filtered per market. They feed both the header and an enhanced odd
 * colour, which preLiveBetItemTransformation applies to every bet in a row.
 */
package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer
import norbevel.novi.sportsbook.data_factories.OddRepresentationFactory
import norbevel.novi.sportsbook.data_factories.getDisplayFormattedBetItems
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.models.coupon.CouponExtraViewModel
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem
import norbevel.novi.sportsbook.models.local.prelive.PreLiveBetModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelExtra

import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionMarketViewModel

class TeamsAndPlayersCompetitionsConformer {

    /**
     * Applied once per coupon extra in preLiveBetItemTransformation, with the row's enhanced
     * colour as the third element.
     */
    val betItemToOddsExtraInfoTransformation: (Triple<BetItem, CouponExtraInfoBetView, Int?>) -> PreliveOddViewModelExtra =
        betItemToOddsExtraInfo()
    /**
     * Forwards all arguments unchanged to convertCompetition. The result pairs the row list with
     * the matched market ids.
     */
    fun competitionsConvert(
        data: CompetitionMarketViewModel?,
        betCode: String?,
        oddsFactory: OddRepresentationFactory,
        betSourceType: Int,
        collapsedItems: Set<Int>?,
        shouldHaveExpandCollapseAction: Boolean = true
    ) = convertCompetition(
        data,
        betCode,
        oddsFactory,
        betSourceType,
        collapsedItems,
        shouldHaveExpandCollapseAction
    )

    private fun convertCompetition(
        data: CompetitionMarketViewModel?,
        betCode: String?,
        oddsFactory: OddRepresentationFactory,
        betSourceType: Int,
        collapsedItems: Set<Int>?,
        shouldHaveExpandCollapseAction: Boolean = true
    ): Pair<List<Any>, List<Int>> {
        val res = arrayListOf<Any>()
        // Gets one entry per matched view, collapsed ones included. A market id repeated across
        // views is recorded twice.
        val usedBetViews = mutableListOf<Int>()
        data?.betViews?.asSequence()?.forEach { betView ->
            // A bet view matches either through a modifier equal to the bet code,
            // or through its bet source, reduced to the bet item with that code.
            val matchingView = when {
                // betCode is parsed as a Double, so "2.5" matches a modifier of 2.5. This branch
                // is tried first and keeps all of the view's bet items.
                betView?.modifiers?.any { modifier ->
                    modifier.value == betCode?.toDoubleOrNull()
                } == true -> betView
                betView?.betSource == betSourceType -> {
                    // Only the first item with the code is kept. If the source matches but no item
                    // has the code, the view is skipped.
                    betView.betItems.find {
                        it.code == betCode
                    }?.let {
                        betView.copy(
                            betItems = listOf(it)
                        )
                    }
                }
                else -> null
            }

            matchingView?.let {
                usedBetViews.add(it.marketId)
                // A null collapsedItems set or a null marketId means the market is expanded.
                val isCollapsed = betView?.marketId?.let { collapsedItems?.contains(it) } ?: false
                val marketTags = data?.marketTags?.filter { tag -> tag.marketId == it.marketId }
                res.add(
                    LeagueModelItem(
                        it.caption,
                        R.color.grey_prelive,
                        R.drawable.prelive_league_rounded_top,
                        0,
                        isMainLeague = false,
                        eventDate = data?.endDate,
                        textColor = R.color.colorPrimaryGreyDark,
                        marketId = it.marketId,
                        marketViewId = data?.marketViewId,
                        isCollapsed = isCollapsed,
                        shouldHaveExpandCollapseAction = shouldHaveExpandCollapseAction,
                        extra = marketTags
                    )
                )

                // Collapsed markets contribute just their header row.
                if (!isCollapsed) {
                    val modelTransform = betItemsTransformation(it)
                    val oddsTransform = oddReprModelTransform()

                    // Stays null when the market has no tags, and is then passed on as the colour
                    // for every bet model.
                    val enhancedColor = marketTags?.map { it.tag }?.getEnhancedBetItemOddColor()

                    // The lastCheck callback assigns lastRow while the rows are being built.
                    // Because the receiver is evaluated before the argument, withLastRowMarked
                    // sees the assigned row.
                    var lastRow: OddRepresentationConformer? = null
                    res.addAll(
                        it.getDisplayFormattedBetItems(
                            oddsTransformation = modelTransform,
                            betItemModelTransformation = oddsTransform,
                            transformation = transform(enhancedColor),
                            oddsFactory = oddsFactory,
                            lastCheck = transformLastCompute { row -> lastRow = row }
                        ).withLastRowMarked(lastRow)
                    )
                }
            }
        }
        return res to usedBetViews
    }

    private fun transform(color: Int?) = preLiveBetItemTransformation(color)

    /**
     * The same colour is stored on the model and passed to every bet. The increased flag is copied
     * from the pair as it is.
     */
    private fun preLiveBetItemTransformation(color: Int?): (Pair<ArrayList<CouponExtraViewModel>, Boolean>) -> PreLiveBetModel =
        { (couponExtra, increased) ->
            PreLiveBetModel(
                bets = couponExtra.map {
                    betItemToOddsExtraInfoTransformation(Triple(it.betItem, it.extraInfo, color))
                },
                color = color,
                increased = increased
            )
        }

}
