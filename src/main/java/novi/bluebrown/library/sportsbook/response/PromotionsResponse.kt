package novi.bluebrown.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * The promotions menu as set in the remote configuration.
 */
@Serializable
data class PromotionsResponse(
    val promoMenuItems: List<PromotionMenuItem>? = null
)
