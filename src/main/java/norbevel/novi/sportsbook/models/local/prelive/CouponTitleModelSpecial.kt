package norbevel.novi.sportsbook.models.local.prelive

import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel

/**
 * A league card of a special league coupon.
 */
data class CouponTitleModelSpecial(
    override val league: CouponLeagueModel,
    override val isStateSelected: Boolean,
    override val isStateToBeDeleted: Boolean,
    override val isMultipleView: Boolean,
    override val isRelated: Boolean
) : CouponTitleModelItemView
