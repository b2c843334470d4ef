package novi.bluebrown.library.sportsbook.internal.models.novileague

import kotlinx.serialization.Serializable

/**
 * Secondary texts of the Novileague pages.
 */
@Serializable
data class SecondaryInfo(
    val title: String? = null,
    val description: String? = null
)
