package novi.bluebrown.library.sportsbook.internal.models.events

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * An event or competition found by the sportsbook search.
 */
@Keep
@Serializable
data class SearchResult(
    val betContextId: Int? = null,
    val caption: String? = null,
    val path: String? = null
)
