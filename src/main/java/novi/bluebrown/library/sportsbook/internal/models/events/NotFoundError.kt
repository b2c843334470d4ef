package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage

/**
 * The slip no longer exists on the server; the slip is recreated.
 */
@Serializable
data class NotFoundError(
    override val type: String = "Betslip.NotFound"
) : BetSlipErrorMessage()
