package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * A shared bet: the market instance and the bet instance within it.
 */
@Serializable
data class BetInstanceStateShare(
    val marketInstanceId: String?,
    val betInstanceId: String?
)
