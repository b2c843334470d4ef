package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Virtual sports selections must be bet on without other sports.
 */
@Serializable
data class VirtualsAlone(
    override val type: String = "VirtualsAlone"
) : BetSlipCombinationError()
