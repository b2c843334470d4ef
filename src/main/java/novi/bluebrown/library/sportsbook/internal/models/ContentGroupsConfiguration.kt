package novi.bluebrown.library.sportsbook.internal.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Content groups of the sportsbook as a whole and of the popular menu.
 */
@Keep
@Serializable
data class ContentGroupsConfiguration(
    val sportsContentGroupId: Int? = null,
    val popularContentGroupId: Int? = null
)
