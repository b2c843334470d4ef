package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The selection is still being priced.
 */
@Serializable
data class NotReady(
    override val type: String = "NotReady"
) : BetSlipSelectionError()
