/*
 * Serializable stage item grouping a caption and optional teams under one context id.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input lacking any of these keys still deserializes.
 */
@Serializable
data class StageItemGroup(
    override val discriminator: String? = null,
    val competitionHistoryBetContextId: Int? = null,
    val caption: String? = null,
    val teams: List<Team>? = null,
) : StageItem()
