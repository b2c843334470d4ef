package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The player's choice for a slip in the ErrorHandling state.
 */
@Serializable
data class HandlingOptions(
    val handlingOption: String?
)
