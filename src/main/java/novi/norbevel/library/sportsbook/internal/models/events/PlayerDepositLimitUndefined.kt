package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The player must set a deposit limit before betting.
 */
@Serializable
data class PlayerDepositLimitUndefined(
    override val type: String = "PlayerDepositLimitUndefined"
) : BetSlipErrors()
