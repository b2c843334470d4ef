package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The free bet is used up or expired.
 */
@Serializable
data class FreeBetNotAvailable(
    override val type: String = "Betslip.FreeBetNotAvailable"
) : BetSlipErrorMessage()
