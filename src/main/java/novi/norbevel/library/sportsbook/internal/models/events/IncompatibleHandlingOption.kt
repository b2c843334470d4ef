package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The handling option does not fit the slip's state.
 */
@Serializable
data class IncompatibleHandlingOption(
    override val type: String = "Betslip.IncompatibleHandlingOption"
) : BetSlipErrorMessage()
