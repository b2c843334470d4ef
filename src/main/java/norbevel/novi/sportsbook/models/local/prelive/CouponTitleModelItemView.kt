package norbevel.novi.sportsbook.models.local.prelive

import android.view.View
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import novi.bluebrown.library.sportsbook.SportsUtils

/**
 * A league card on top of the coupon. The active card is raised; in a multiple view the others
 * are faded and every card can be closed. A card marked to be deleted shows its delete state.
 */
interface CouponTitleModelItemView {
    val league: CouponLeagueModel
    val isStateSelected: Boolean
    val isStateToBeDeleted: Boolean
    val isMultipleView: Boolean
    val isRelated: Boolean

    val id: Int get() = league.marketViewGroupId ?: 0
    val marketViewGroupId: Int? get() = league.marketViewGroupId
    val competition: String? get() = league.caption
    val country: String? get() = league.regionCaption
    val iconUrl: String get() = SportsUtils.getImageUrl(league.regionImageId ?: 0)

    val alpha: Float get() = if (isStateSelected || !isMultipleView) 1f else 0.5f
    val cardElevation: Float get() = if (isStateSelected) 4f else 0f
    val countryLabelVisibility: Int get() = if (country.isNullOrEmpty()) View.GONE else View.VISIBLE
    val stateNormalVisibility: Int get() = if (isStateToBeDeleted) View.GONE else View.VISIBLE
    val stateDeleteVisibility: Int get() = if (isStateToBeDeleted) View.VISIBLE else View.GONE
    val stateDisabledVisibility: Int get() = if (isMultipleView && !isStateSelected) View.VISIBLE else View.GONE
    val shouldShowCloseIcon: Int get() = if (isMultipleView) View.VISIBLE else View.GONE
    val shouldShowXIcon: Int get() = shouldShowCloseIcon
}
