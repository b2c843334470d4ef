package novi.bluebrown.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * The special competitions (with their own pages) as set in the remote configuration.
 */
@Serializable
data class SpecialCompetitionsRoot(
    val competitions: List<Competition>? = null
) {
    @Serializable
    data class Competition(
        val sysname: String? = null,
        val marketViewGroupId: Int? = null
    )
}
