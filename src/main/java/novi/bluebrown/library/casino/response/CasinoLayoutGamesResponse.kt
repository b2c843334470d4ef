package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable
import novi.norbevel.library.casino.models.LayoutCategory

/**
 * The lobby layouts (categories with their first games), in display order.
 */
@Serializable
data class CasinoLayoutGamesResponse(
    val layouts: List<LayoutCategory>? = null
)
