package novi.bluebrown.library.casino.response

import kotlinx.serialization.Serializable

/**
 * The "learn more" details of a tournament or road-map entry.
 */
@Serializable
data class MonthItemInfo(
    val mainBanner: String? = null,
    val title: String? = null,
    val description: String? = null
)
