/*
 * Decodes the coupon and competition market views of the player's picked selections, and passes
 * calcCompositeId on to each of them.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The market views of the coupon selections the player picked.
 */
@Keep
@Serializable
data class CouponViewSelectionsModel(
    val couponMarketViews: List<CouponMarketViewModel>? = null,
    val competitionMarketViews: List<CompetitionMarketViewModel>? = null
) {
    /**
     * Null lists are skipped, and coupon views are handled before competition views.
     */
    fun calcCompositeId() {
        couponMarketViews?.forEach { it.calcCompositeId() }
        competitionMarketViews?.forEach { it.calcCompositeId() }
    }
}
