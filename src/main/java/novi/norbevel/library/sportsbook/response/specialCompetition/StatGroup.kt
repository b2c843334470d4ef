package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * Statistics of one kind (attack, defence, cards, ...).
 */
@Serializable
data class StatGroup(
    val sysname: String? = null,
    val stats: List<Stat>? = null
)
