/*
 * Serializable bet-slip error carrying only a type tag, defaulting to the invalid
 * free-bet-combination value.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
internal data class InvalidFreeBetCombination(
    override val type: String = "Betslip.InvalidFreeBetCombination"
) : BetSlipErrorMessage()
