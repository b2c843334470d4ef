/*
 * Serializable bet slip that carries only its state, which defaults to Empty.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class EmptyBetSlip(override val type: BetSlipState = BetSlipState.Empty) : BetSlipType()
