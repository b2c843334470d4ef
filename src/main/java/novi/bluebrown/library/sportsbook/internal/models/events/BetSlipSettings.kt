package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Limits of the bet slip set by the server.
 */
@Serializable
data class BetSlipSettings(
    val betBuilderMaxItems: Int? = null
)
