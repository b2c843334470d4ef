package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The event offers no bet builder.
 */
@Serializable
data class BetBuilderNotSupported(
    override val type: String = "BetBuilderNotSupported"
) : BetSlipSelectionError()
