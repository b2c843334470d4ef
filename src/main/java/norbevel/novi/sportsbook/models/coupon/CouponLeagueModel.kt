package norbevel.novi.sportsbook.models.coupon

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.norbevel.library.sportsbook.internal.models.events.CouponMenuItemModel

/**
 * A league that can be picked for the coupon. The caption, image, market tabs and related leagues
 * are filled in once its second level arrives. A league is identified by its market view group id,
 * so it stays the same set element while those fields change.
 */
data class CouponLeagueModel(
    val marketViewGroupId: Int?,
    var caption: String?,
    val regionId: Int?,
    val regionCaption: String?,
    var regionImageId: Int?,
    var isSelected: Boolean = false,
    val isPopular: Boolean? = null,
    val marketViewGroupSysName: String? = null
) {
    var subItems: List<CouponMarketViews>? = null
    var relatedLeagues: List<CouponMenuItemModel>? = null

    /**
     * The flag of the league's region, once its image id is known.
     */
    val imageUrl: String?
        get() = regionImageId?.let { SportsUtils.getImageUrl(it) }

    override fun equals(other: Any?): Boolean =
        other is CouponLeagueModel && other.marketViewGroupId == marketViewGroupId

    override fun hashCode(): Int = marketViewGroupId ?: 0
}
