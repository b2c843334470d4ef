/*
 * Serializable bet-slip error with a single type string, defaulting to "NothingToSubmit".
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class NothingToSubmit(
    override val type: String = "NothingToSubmit",
) : BetSlipErrors()
