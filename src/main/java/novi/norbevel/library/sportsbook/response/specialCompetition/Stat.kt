package novi.norbevel.library.sportsbook.response.specialCompetition

import kotlinx.serialization.Serializable

/**
 * One statistic; descriptionSysname tells how to read the value (e.g. PER_MATCH).
 */
@Serializable
data class Stat(
    val sysname: String? = null,
    val value: Double? = null,
    val descriptionSysname: String? = null
)
