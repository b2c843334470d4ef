package novi.bluebrown.library.casino.models

import kotlinx.serialization.Serializable

/**
 * A lobby category filter. totalGames is the number of games in the category.
 */
@Serializable
data class LayoutFilters(
    val sysname: String? = null,
    val caption: String? = null,
    val imageUrl: String? = null,
    val totalGames: Int? = null,
    val otherCategoriesImage: String? = null
)
