package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Roots of the pre-live menus; dailyCouponRootId is the location the daily coupon lists.
 */
@Keep
@Serializable
data class PreliveConfiguration(
    val dailyCouponRootId: Int? = null
)
