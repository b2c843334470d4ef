/*
 * Serializable pair of a nullable bet context id and bet builder flag.
 */
package novi.norbevel.library.sportsbook.internal.models.events

import kotlinx.serialization.Serializable

@Serializable
data class BetContextMode(
    val betContextId: String?,
    val isBetBuilder: Boolean?,
)
