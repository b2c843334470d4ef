package novi.bluebrown.library.casino.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.casino.models.Filters

/**
 * A group of game-provider filters.
 */
@Serializable
data class ProviderFilters(
    val filters: List<Filters>? = null
)
