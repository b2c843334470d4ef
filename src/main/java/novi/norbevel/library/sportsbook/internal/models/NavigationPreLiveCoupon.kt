package novi.norbevel.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A sub item of a daily coupon location: its path (used as the filter tag), caption, image and
 * market view group.
 */
@Keep
@Serializable
data class NavigationPreLiveCoupon(
    val path: String? = null,
    val caption: String? = null,
    val imageId: Int? = null,
    val marketViewGroupId: Int? = null
)
