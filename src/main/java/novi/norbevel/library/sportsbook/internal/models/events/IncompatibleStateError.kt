package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The request does not fit the slip's current state.
 */
@Serializable
data class IncompatibleStateError(
    override val type: String = "Betslip.IncompatibleState"
) : BetSlipErrorMessage()
