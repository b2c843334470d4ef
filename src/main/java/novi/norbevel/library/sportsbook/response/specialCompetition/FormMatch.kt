/*
 * Holds one past match, decoded from JSON, with its kind, start time, result and both teams; every
 * field is nullable, so JSON nulls decode without error.
 */
package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

@Serializable
data class FormMatch(
    val type: String?,
    val startTime: String?,
    val result: Int?,
    val homeTeam: FormTeam?,
    val awayTeam: FormTeam?,
)
