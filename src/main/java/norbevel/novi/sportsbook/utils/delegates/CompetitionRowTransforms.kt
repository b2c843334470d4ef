package norbevel.novi.sportsbook.utils.delegates

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.local.prelive.OddRepresentationConformer
import norbevel.novi.sportsbook.data_factories.OddRepresentationData
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.models.coupon.CouponExtraViewModel
import norbevel.novi.sportsbook.models.local.prelive.PreLiveBetModel
import norbevel.novi.sportsbook.ui.views.MarketTags
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelExtra
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.internal.models.events.BetInfoItemType
import novi.norbevel.library.sportsbook.internal.models.events.CompetitionBetViewModel
import novi.norbevel.library.sportsbook.internal.models.isEnhancedCounter

/*
 * The steps that turn the markets of a competition (outright, player and team markets) into odds
 * rows of the coupon screens.
 */

/**
 * Each bet item of [betView] with the market's extra information: its counter (e.g. a boosted
 * price's label and value) and the team it moves.
 */
fun betItemsTransformation(betView: CompetitionBetViewModel): (BetItem) -> CouponExtraViewModel {
    val counter = betView.betInfoItems?.firstOrNull { it.isEnhancedCounter }
    val team = betView.betInfoItems?.firstOrNull { it.type == BetInfoItemType.TeamDisplay.type }
    val extraInfo = CouponExtraInfoBetView(
        couponEventExtraBetText = counter?.caption,
        couponEventExtraBetValue = counter?.value,
        teamMovementCaption = team?.caption,
        isEnhanced = counter != null
    )
    return { betItem -> CouponExtraViewModel(betItem, extraInfo) }
}

/** A row of odds with whether it is its market's last row. */
fun oddReprModelTransform(): (OddRepresentationData<CouponExtraViewModel>) -> Pair<ArrayList<CouponExtraViewModel>, Boolean> =
    { data -> Pair(data.instanceArray, data.isLastItem == true) }

/** One odd of a row, coloured with the market's boost colour when it has one. */
fun betItemToOddsExtraInfo(): (Triple<BetItem, CouponExtraInfoBetView, Int?>) -> PreliveOddViewModelExtra =
    { (betItem, extraInfo, color) -> PreliveOddViewModelExtra(betItem, extraInfo, color) }

/**
 * Reports the last row of a market to [onLastRow], so the caller can mark it (drawn with the
 * market's bottom corners and no divider under it).
 */
fun transformLastCompute(onLastRow: (OddRepresentationConformer) -> Unit = {}): (Int?, Int?, OddRepresentationConformer) -> Unit =
    { index, lastIndex, model ->
        if (index != null && index == lastIndex) onLastRow(model)
    }

/**
 * The rows with [lastRow] (when it is a coupon odds row) replaced by a copy marked as its market's
 * last row.
 */
fun List<Any>.withLastRowMarked(lastRow: OddRepresentationConformer?): List<Any> =
    if (lastRow !is PreLiveBetModel) this
    else map { if (it === lastRow) lastRow.copy(increased = true) else it }

/** The odd colour of a boosted market: the strongest boost among its tags; null for none. */
fun List<String?>.getEnhancedBetItemOddColor(): Int? = when {
    contains(MarketTags.SUPER_PRICE_BOOST.value) -> R.color.selector_special_view_super_super_odds
    contains(MarketTags.ENHANCED_ODDS.value) -> R.color.selector_special_view_super_odds
    else -> null
}
