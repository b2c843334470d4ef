/*
 * Serializable holder of three nullable flags for in-play, live and active states.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class BetContextState(
    val isInPlay: Boolean?,
    val isLive: Boolean?,
    val isActive: Boolean?,
)
