package norbevel.novi.sportsbook.data_factories.special_competition

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView
import norbevel.novi.sportsbook.ui.views.MarketTags
import norbevel.novi.sportsbook.ui.views.SpecialViewEnhancedOddViewModel
import novi.bluebrown.library.sportsbook.internal.models.BetItem

fun getSpecialEnhancedMatchMarket(betItem: BetItem, extraInfo: CouponExtraInfoBetView): (typeSysnames: List<String>?) -> SuperOddsSpecialCompetitionTempModel = {
    when {
        // Order matters: ZERO_ODDS wins over any boost tag, and SUPER_PRICE_BOOST beats
        // ENHANCED_ODDS when both are present.
        it?.contains(MarketTags.ZERO_ODDS.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.GONE,
            null,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_odd_view_text_live)
        )
        it?.contains(MarketTags.SUPER_PRICE_BOOST.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.VISIBLE,
            R.drawable.ic_super_enhanced_outlined,
            true,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_special_view_super_super_odds)
        )
        it?.contains(MarketTags.ENHANCED_ODDS.value) == true -> SuperOddsSpecialCompetitionTempModel(
            View.VISIBLE,
            R.drawable.ic_enhanced_outlined,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_special_view_super_odds)
        )
        else -> SuperOddsSpecialCompetitionTempModel(
            View.GONE,
            null,
            false,
            SpecialViewEnhancedOddViewModel(betItem, extraInfo, R.color.selector_odd_view_text_live)
        )
    }
}

/**
 * Expects a hex code without "#", e.g. "FF0000" becomes "#FF0000"; null or empty gives white.
 */
fun String?.toJerseyColor() = if (this.isNullOrEmpty()) "#FFFFFF" else "#$this"
