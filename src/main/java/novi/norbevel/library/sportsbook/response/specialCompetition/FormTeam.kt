/*
 * Holds one side of a form match: its caption, win flag and card, corner and goal counts, each
 * allowed to be null.
 */
package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

@Serializable
data class FormTeam(
    val type: String?,
    val caption: String?,
    val isWinner: Boolean?,
    val yellowCards: Int?,
    val redCards: Int?,
    val corners: Int?,
    val goals: Int?,
)
