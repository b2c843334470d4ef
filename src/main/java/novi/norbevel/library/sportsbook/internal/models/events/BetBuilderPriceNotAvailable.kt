package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * No price could be built for the bet builder legs.
 */
@Serializable
data class BetBuilderPriceNotAvailable(
    override val type: String = "BetBuilderPriceNotAvailable"
) : BetSlipSelectionError()
