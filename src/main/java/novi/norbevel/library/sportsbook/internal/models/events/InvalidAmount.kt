package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The stake is not acceptable; message is the server's reason.
 */
@Serializable
data class InvalidAmount(
    override val type: String = "InvalidAmount",
    val message: String? = null
) : BetSlipCombinationError()
