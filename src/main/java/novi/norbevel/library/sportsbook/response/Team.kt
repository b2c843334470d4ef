/*
 * Holds one team's data from a sportsbook response and is decoded with kotlinx.serialization.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * Every field, including the overridden discriminator, defaults to null, so keys missing from the
 * input decode as nulls.
 */
@Serializable
data class Team(
    override val discriminator: String? = null,
    val teamId: Int? = null,
    val caption: String? = null,
    val imageId: Int? = null,
    val betCode: String? = null,
    val isHighlighted: Boolean? = null,
    val ranking: Int? = null,
    val trend: Int? = null,
    val points: Int? = null,
    val goals: Int? = null
): HomeAwayTeam()
