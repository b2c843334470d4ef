/*
 * Holds one sportsbook stage decoded with kotlinx.serialization; every field defaults to null when
 * its key is absent.
 */
package novi.norbevel.library.sportsbook.response

import kotlinx.serialization.Serializable
import novi.norbevel.library.sportsbook.utils.SpecialCompetitionStageItemSerializer

/**
 * Each element of items, not the list itself, is decoded by SpecialCompetitionStageItemSerializer.
 */
@Serializable
data class Stage(
    val sysname: String? = null,
    val isCurrentStage: Boolean? = null,
    val marketSysname: String? = null,
    val items: List<
            @Serializable(with = SpecialCompetitionStageItemSerializer::class)
            StageItem
            >? = null,
)
