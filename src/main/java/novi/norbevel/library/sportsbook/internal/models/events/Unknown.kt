package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * An error the server did not name.
 */
@Serializable
data class Unknown(
    override val type: String = "Unknown"
) : BetSlipErrors()
