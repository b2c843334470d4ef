package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView

import novi.bluebrown.library.sportsbook.internal.models.BetItem

/**
 * Odd of a special competition market that may be boosted. The price colour comes from the
 * market's tag (plain, enhanced or super boosted); the extra info adds counters and the team.
 */
data class SpecialViewEnhancedOddViewModel(
    override val betItem: BetItem?,
    override val betItemExtraInfo: CouponExtraInfoBetView?,
    val color: Int
) : OddViewModel, OddViewModelExtra {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    override val oddColor = color
    override val hideCaption = false
    override val hasAlpha = false
}
