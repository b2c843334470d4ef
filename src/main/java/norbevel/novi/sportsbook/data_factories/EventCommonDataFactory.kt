/*
 * Builds the flat, mixed-type item list for event screens and groups a market's bet items into
 * rows for display. Most helpers here are curried: they return a lambda that appends to one shared
 * MutableList<Any> and returns that same list. Calls can therefore be chained, and the final order
 * of items is simply the order in which the lambdas are invoked. The two
 * getDisplayFormattedBetItems extensions turn a market's display format into a row width and a
 * flag. They pass the grouping itself to OddRepresentationFactory.modelBetItems, along with
 * transformations supplied by the caller.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.BetItemUIModel
import norbevel.novi.sportsbook.models.BetItemsModel
import norbevel.novi.sportsbook.models.EventBetRequestViewModel
import norbevel.novi.sportsbook.models.EventFiltersTabViewModel
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.models.coupon.CouponExtraViewModel
import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer
import norbevel.novi.sportsbook.ui.viewmodels.EventBottomMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.LiveMarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketFilterViewModel
import norbevel.novi.sportsbook.ui.viewmodels.MarketViewModel
import norbevel.novi.sportsbook.ui.viewmodels.PreliveMarketViewModel
import norbevel.novi.sportsbook.ui.views.OddViewModel
import norbevel.novi.sportsbook.utils.extensions.isExpanded
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionBetViewModel
import novi.norbevel.library.sportsbook.internal.models.events.EventBetViewModel
import novi.norbevel.library.sportsbook.internal.models.events.MarketDisplayFormat

/**
 * Both accessors only name the pair's two slots. Either result can be null, and nothing is
 * filtered or copied.
 */
fun Pair<List<LiveMarketViewModel>?, EventFiltersTabViewModel?>.getMarkets() = this.first

fun Pair<List<LiveMarketViewModel>?, EventFiltersTabViewModel?>.getMarketFilters() = this.second

/**
 * Nothing happens until the returned lambda is invoked. Each market then goes through
 * addOddsToViewItems in list order. A null markets list leaves viewItems unchanged and still
 * returns it.
 */
fun addMarketsAndOddsToViewItems(
    viewItems: MutableList<Any>,
    isLive: Boolean = false,
    isSpecialMatch: Boolean? = null
) = { markets: List<MarketViewModel>? ->
    markets?.forEach { market ->
        addOddsToViewItems(viewItems, isLive, isSpecialMatch).invoke(market)
    }
    viewItems
}

/**
 * The market itself is always appended first, and its bet item rows and bottom row follow only
 * when it is expanded. The three flags come from LiveMarketViewModel when isLive is set, otherwise
 * from PreliveMarketViewModel. If the safe cast fails, the flags are null, so a market of the
 * other kind gets no bottom row.
 */
fun addOddsToViewItems(
    viewItems: MutableList<Any>,
    isLive: Boolean,
    isSpecialMatch: Boolean? = null
) = { market: MarketViewModel ->
    viewItems.add(market)
    val isFullyExpanded = if (isLive) (market as? LiveMarketViewModel)?.isFullyExpanded
    else (market as? PreliveMarketViewModel)?.isFullyExpanded
    val hasShowMoreOption = if (isLive) (market as? LiveMarketViewModel)?.hasShowMoreAction
    else (market as? PreliveMarketViewModel)?.hasShowMoreAction
    val showMoreOption = if (isLive) (market as? LiveMarketViewModel)?.showMoreId
    else (market as? PreliveMarketViewModel)?.showMoreId
    if (market.expandedCollapsedState.isExpanded()) {
        // A null betItemsModelList adds no rows, but the market entry already added stays in the
        // list.
        viewItems.addAll(market.betItemsModelList.orEmpty())
        // The comparison with true treats a null flag as no show-more option. A null
        // isFullyExpanded becomes false, while showMoreOption is passed on even when it is null.
        if (hasShowMoreOption == true) viewItems.add(
            EventBottomMarketViewModel(
                showMoreOption,
                isFullyExpanded == true,
                isLive,
                isSpecialMatch
            )
        )
    }
    viewItems
}

/**
 * The list can be trimmed with itemsToShow before formatting. The factory's result is returned,
 * with the last item adjusted only for single markets.
 */
fun EventBetViewModel.getDisplayFormattedBetItems(
    oddsTransformation: (BetItem) -> OddViewModel,
    betItemTransformation: (BetItemsModel) -> OddRepresentationConformer,
    betItemModelTransformation: (OddRepresentationData<OddViewModel>) -> BetItemsModel,
    isLastItem: Boolean? = false,
    isSingle: Boolean? = false,
    oddsFactory: OddRepresentationFactory,
    itemsToShow: Int? = null
): List<OddRepresentationConformer> {
    // A null itemsToShow keeps every item, and a count above the size also keeps all of them. For
    // example, 7 items with itemsToShow = 4 leaves the first 4. Kotlin's take throws
    // IllegalArgumentException on a negative count.
    val betItems = itemsToShow?.let { this.betItems.take(itemsToShow) } ?: this.betItems
    // The first argument is the number of items per row (named itemsPerRow in the verticalOne
    // branch). The second flag is true only for tableFooter.
    val betItemModels = when (this.displayFormatType) {
        MarketDisplayFormat.vertical1X2 -> {
            oddsFactory.modelBetItems(
                3,
                false,
                betItems,
                oddsTransformation = oddsTransformation,
                betItemModelTransformation = betItemModelTransformation,
                transformation = betItemTransformation,
                isLastItem = isLastItem
            )
        }

        MarketDisplayFormat.verticalTwo -> oddsFactory.modelBetItems(
            2,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        MarketDisplayFormat.verticalThree -> oddsFactory.modelBetItems(
            3,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        // Only named arguments are used here, so the positional flag and every other parameter
        // fall back to the factory's defaults.
        MarketDisplayFormat.verticalOne -> oddsFactory.modelBetItems(
            itemsPerRow = 1,
            betItems = betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        MarketDisplayFormat.multiInstanceTwo -> oddsFactory.modelBetItems(
            2,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        // versus is the only format that passes two extra positional arguments, true and this
        // model's caption, ahead of oddsTransformation.
        MarketDisplayFormat.versus -> oddsFactory.modelBetItems(
            2,
            false,
            betItems,
            true,
            caption,
            oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        // A null numColumns falls back to 3 per row.
        MarketDisplayFormat.table -> oddsFactory.modelBetItems(
            this.numColumns ?: 3,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        MarketDisplayFormat.tableFooter -> oddsFactory.modelBetItems(
            3,
            true,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = betItemTransformation,
            isLastItem = isLastItem
        )

        else -> {
            // Any other format, including default here, is sized on the possibly trimmed list:
            // exactly 2 items give 2 per row, while 1 or 5 items give 3 per row.
            if (betItems.size == 2) {
                oddsFactory.modelBetItems(
                    2,
                    false,
                    betItems,
                    oddsTransformation = oddsTransformation,
                    betItemModelTransformation = betItemModelTransformation,
                    transformation = betItemTransformation,
                    isLastItem = isLastItem
                )
            } else {
                oddsFactory.modelBetItems(
                    3,
                    false,
                    betItems,
                    oddsTransformation = oddsTransformation,
                    betItemModelTransformation = betItemModelTransformation,
                    transformation = betItemTransformation,
                    isLastItem = isLastItem
                )
            }
        }
    }
    // Only an explicit true triggers this step, so false or null return the factory's list
    // untouched. An empty list, or a last item whose betItem is null, leaves nothing to mark. The
    // change is made on the item object itself, not on a copy of the list.
    if (isSingle == true) {
        // A single market marks its last bet item as the last one and gives it the last-item padding
        (betItemModels as? List<BetItemUIModel>)?.lastOrNull()?.betItem?.apply {
            this.lastItem = true
            betItemPadding = provideBetItemPadding(true)
        }
    }
    return betItemModels
}

/**
 * Competition counterpart of the event version: there is no itemsToShow trimming and no versus or
 * table branch. lastCheck is handed to the factory as addDividerToLastItem, so the factory decides
 * when to call it. The result is typed List<Any>.
 */
fun CompetitionBetViewModel.getDisplayFormattedBetItems(
    oddsTransformation: (BetItem) -> CouponExtraViewModel,
    betItemModelTransformation: (OddRepresentationData<CouponExtraViewModel>) -> Pair<ArrayList<CouponExtraViewModel>, Boolean>,
    transformation: (Pair<ArrayList<CouponExtraViewModel>, Boolean>) -> OddRepresentationConformer,
    oddsFactory: OddRepresentationFactory,
    lastCheck: (Int?, Int?, OddRepresentationConformer) -> Unit
): List<Any> {
    val betItemModels = when (this.displayFormatType) {
        MarketDisplayFormat.vertical1X2 -> oddsFactory.modelBetItems(
            3,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        MarketDisplayFormat.verticalTwo -> oddsFactory.modelBetItems(
            2,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        MarketDisplayFormat.verticalThree -> oddsFactory.modelBetItems(
            3,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        MarketDisplayFormat.verticalOne -> oddsFactory.modelBetItems(
            itemsPerRow = 1,
            betItems = betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        MarketDisplayFormat.multiInstanceTwo -> oddsFactory.modelBetItems(
            2,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        MarketDisplayFormat.tableFooter -> oddsFactory.modelBetItems(
            3,
            true,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        // Unlike the event version, where default reaches the size-based fallback, default here
        // lays out one item per row.
        MarketDisplayFormat.default -> oddsFactory.modelBetItems(
            1,
            false,
            betItems,
            oddsTransformation = oddsTransformation,
            betItemModelTransformation = betItemModelTransformation,
            transformation = transformation,
            addDividerToLastItem = lastCheck
        )

        else -> {
            // Same fallback as for events: exactly 2 items give 2 per row, any other count gives
            // 3.
            if (betItems.size == 2) {
                oddsFactory.modelBetItems(
                    2,
                    false,
                    betItems,
                    oddsTransformation = oddsTransformation,
                    betItemModelTransformation = betItemModelTransformation,
                    transformation = transformation,
                    addDividerToLastItem = lastCheck
                )
            } else {
                oddsFactory.modelBetItems(
                    3,
                    false,
                    betItems,
                    oddsTransformation = oddsTransformation,
                    betItemModelTransformation = betItemModelTransformation,
                    transformation = transformation,
                    addDividerToLastItem = lastCheck
                )
            }
        }
    }
    return betItemModels
}

/**
 * The two paddings differ only in the fourth dimension, which is space_normal for the last item
 * and space_smaller otherwise. A null argument counts as not last.
 */
private fun provideBetItemPadding(isLastItem: Boolean?): BetItemPadding {
    return if (isLastItem == true) BetItemPadding(
        R.dimen.space_normal,
        R.dimen.space_zero,
        R.dimen.space_normal,
        R.dimen.space_normal
    ) else BetItemPadding(
        R.dimen.space_normal,
        R.dimen.space_zero,
        R.dimen.space_normal,
        R.dimen.space_smaller
    )
}

/**
 * Appends the footer at the current end of the list, so it should be invoked after the markets.
 * Invoking it twice adds the footer twice.
 */
fun addFooterToViewItems(footerModel: EventFooterViewModel) = { viewItems: MutableList<Any> ->
    viewItems.add(footerModel)
    viewItems
}

/**
 * The bet request row is added only when the selected filter's sysName equals "BET_REQUEST". A
 * null filter adds nothing, and the same list is returned either way.
 */
fun addBetRequestToViewItems(betRequestModel: EventBetRequestViewModel) =
    { data: Pair<MutableList<Any>, MarketFilterViewModel?> ->
        val viewItems = data.first
        val marketFiltersTabViewModel = data.second
        if (marketFiltersTabViewModel?.sysName == "BET_REQUEST") viewItems.add(
            betRequestModel
        )
        viewItems
    }
