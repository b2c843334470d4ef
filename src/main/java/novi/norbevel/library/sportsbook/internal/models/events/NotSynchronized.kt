/*
 * Serializable bet-slip selection error carrying only a type string that defaults to
 * "NotSynchronized".
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class NotSynchronized(
    override val type: String = "NotSynchronized",

    ) : BetSlipSelectionError()
