package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The selection's event is not active.
 */
@Serializable
data class BetContextInactive(
    override val type: String = "BetContextInactive"
) : BetSlipSelectionError()
