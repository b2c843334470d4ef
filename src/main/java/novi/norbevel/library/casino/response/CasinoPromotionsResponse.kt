package novi.norbevel.library.casino.response

import kotlinx.serialization.Serializable

/**
 * The casino promotions, in display order.
 */
@Serializable
data class CasinoPromotionsResponse(
    val promotions: List<CasinoPromotion>? = null
)
