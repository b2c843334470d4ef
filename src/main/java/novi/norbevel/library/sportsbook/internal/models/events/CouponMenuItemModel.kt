package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * An entry of the coupon menu (a league or a group of leagues); subItems are its children and
 * regionRelatedItems the other leagues of its region.
 */
@Keep
@Serializable
data class CouponMenuItemModel(
    val marketViewGroupId: Int? = null,
    val marketViewGroupSysname: String? = null,
    val caption: String? = null,
    val regionId: Int? = null,
    val regionCaption: String? = null,
    val imageId: Int? = null,
    val isPopular: Boolean? = null,
    val subItems: List<CouponMenuItemModel> = listOf(),
    val regionRelatedItems: List<CouponMenuItemModel>? = null
)
