package novi.bluebrown.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.internal.models.events.BetSlipErrorMessage

/**
 * The slip belongs to an anonymous player; the slip is recreated.
 */
@Serializable
data class AnonymousPlayer(
    override val type: String = "AnonymousPlayer"
) : BetSlipErrorMessage()
