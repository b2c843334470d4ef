package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

/**
 * The slip holds the most selections allowed.
 */
@Serializable
data class MaxSelectionsBetSlip(
    override val type: String = "Betslip.MaxSelections",
    val maxSelections: Int? = null
) : BetSlipErrorMessage()
