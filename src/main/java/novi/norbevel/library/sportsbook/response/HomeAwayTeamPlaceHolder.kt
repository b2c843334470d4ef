/*
 * Serializable placeholder subtype of HomeAwayTeam that overrides the discriminator and carries
 * three optional captions, all defaulting to null when absent.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

@Serializable
data class HomeAwayTeamPlaceHolder(
    override val discriminator: String,
    val outcomeSysname: String? = null,
    val groupingSysname: String? = null,
    val teamsCaption: String? = null
) : HomeAwayTeam()
