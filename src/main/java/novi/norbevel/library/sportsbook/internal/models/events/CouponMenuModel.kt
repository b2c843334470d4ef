package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The second level of the coupon menu.
 */
@Keep
@Serializable
data class CouponMenuModel(
    val items: List<CouponMenuItemModel> = listOf()
)
