package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * A selection of the combination may only be bet on as a single.
 */
@Serializable
data class RestrictedSingle(
    override val type: String = "RestrictedSingle"
) : BetSlipCombinationError()
