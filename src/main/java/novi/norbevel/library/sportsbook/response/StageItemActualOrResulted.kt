/*
 * Describes a serializable stage item holding a matchup name, start time, and home and away teams.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when any field is missing from the input.
 */
@Serializable
data class StageItemActualOrResulted(
    override val discriminator: String? = null,
    val eventHistoryBetContextId: Int? = null,

    val matchUpSysname: String? = null,
    val startTime: String? = null,
    val homeTeam: Team? = null,
    val awayTeam: Team? = null,
) : StageItem()
