package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The market cannot be used in a bet builder.
 */
@Serializable
data class BetBuilderMarketNotSupported(
    override val type: String = "Betslip.BetBuilderMarketNotSupported"
) : BetSlipErrorMessage()
