package norbevel.novi.sportsbook.models.special_competition

import androidx.annotation.StringRes
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage

/**
 * A stage chip of a special competition: the stage, its caption and whether it is the stage shown.
 */
data class ChipBinderModel(
    val stage: CompetitionStage?,
    @StringRes val caption: Int?,
    val isSelected: Boolean?
)
