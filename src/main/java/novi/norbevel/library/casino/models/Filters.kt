package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * A game provider that games can be filtered by. totalGames is how many games it has.
 */
@Serializable
data class Filters(
    val sysname: String? = null,
    val caption: String? = null,
    val imageUrl: String? = null,
    val totalGames: Int? = null
)
