package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.SpecialCompetitionHomeAwayTeamSerializer

/**
 * A match-up whose teams are not known yet; each side may still be a placeholder.
 */
@Serializable
data class StageItemPlaceHolder(
    override val discriminator: String? = null,
    val matchUpSysname: String? = null,
    val startTime: String? = null,
    @Serializable(with = SpecialCompetitionHomeAwayTeamSerializer::class)
    val homeTeam: HomeAwayTeam? = null,
    @Serializable(with = SpecialCompetitionHomeAwayTeamSerializer::class)
    val awayTeam: HomeAwayTeam? = null
) : StageItem()
