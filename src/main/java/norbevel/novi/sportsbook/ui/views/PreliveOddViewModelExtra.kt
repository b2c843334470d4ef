/*
 * Implements both interfaces so one object drives the light odd styling plus counter and team
 * extra info; its single overrides satisfy the members both interfaces declare.
 */
package norbevel.novi.sportsbook.ui.views

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.coupon.CouponExtraInfoBetView

import novi.bluebrown.library.sportsbook.internal.models.BetItem

data class PreliveOddViewModelExtra(
    override val betItem: BetItem?,
    override val betItemExtraInfo: CouponExtraInfoBetView?,
    val color: Int? = null
) : OddViewModel, OddViewModelExtra {
    override val backgroundColor = R.color.selector_odd_view_light
    override val captionColor = R.color.selector_odd_text_light
    /**
     * A null color falls back to the live selector.
     */
    override val oddColor = color ?: R.color.selector_odd_view_text_live
    override val hideCaption = false
    override val hasAlpha = false
}
