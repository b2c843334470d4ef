/*
 * Extension helpers for competition stages: one tests whether a stage item's discriminator equals
 * the actual-match tag string, the other maps a competition stage to its caption string resource.
 */
@file:JvmName("SpecialCompetitionStagesConformerKt")

package norbevel.novi.sportsbook.utils.delegates.special_competition

import androidx.annotation.StringRes
import norbevel.novi.sportsbook.R
import novi.norbevel.library.sportsbook.response.StageItem

fun StageItem.isActual() = discriminator == StageType.MATCH_ACTUAL.type

@StringRes fun CompetitionStage.mapStageTypeToCaption(): Int? {
    // A stage without an entry here makes the map lookup return null; PLAY_OFFS is given the
    // eighth-finals caption.
    return mapOf(
        CompetitionStage.GROUP_STAGE to R.string.GROUP_STAGE,
        CompetitionStage.PLAY_OFFS to R.string.EIGHTH_FINALS,
        CompetitionStage.QUARTER_FINALS to R.string.QUARTER_FINALS,
        CompetitionStage.SEMI_FINALS to R.string.SEMI_FINALS,
        CompetitionStage.THIRD_PLACE_FINAL to R.string.THIRD_PLACE_FINAL,
        CompetitionStage.FINAL to R.string.FINAL,
    )[this]
}
