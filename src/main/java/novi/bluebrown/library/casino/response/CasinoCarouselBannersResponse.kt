package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable
import novi.bluebrown.library.casino.models.CasinoBanners

/**
 * The lobby's carousel banners, in display order.
 */
@Serializable
data class CasinoCarouselBannersResponse(
    val banners: List<CasinoBanners>? = null
)
