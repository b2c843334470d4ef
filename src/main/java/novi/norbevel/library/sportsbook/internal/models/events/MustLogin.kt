package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * Placing needs a logged-in player.
 */
@Serializable
data class MustLogin(
    override val type: String = "MustLogin"
) : BetSlipErrors()
