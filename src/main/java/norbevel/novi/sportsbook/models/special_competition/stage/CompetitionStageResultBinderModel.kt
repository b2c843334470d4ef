/*
 * Builds the display model for one team row in a competition stage table, picking a result
 * conformer and an odd view model for it. Three secondary constructors cover a knockout row with a
 * bet, a group-stage row and a bare team row. Each one delegates to the primary constructor and
 * turns missing team fields into empty strings or image id 0.
 */
package norbevel.novi.sportsbook.models.special_competition.stage

import norbevel.novi.sportsbook.ui.views.OddViewModel
import norbevel.novi.sportsbook.ui.views.PreliveOddViewModelSpecialCompetitionGames
import norbevel.novi.sportsbook.utils.delegates.special_competition.GroupStageCompletedConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.GroupStagePlayingNowConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.KnockoutCompletedConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.KnockoutPlayingNowConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.StageResultItemConformer

import novi.bluebrown.library.sportsbook.SportsUtils
import novi.bluebrown.library.sportsbook.internal.models.BetItem
import novi.norbevel.library.sportsbook.response.Team

/**
 * All fields are mutable and nullable with null defaults, so a row can also be built empty and
 * filled later; every secondary constructor sets stageResultWinOdd to an empty string.
 */
data class CompetitionStageResultBinderModel(
        var stageResultConformer: StageResultItemConformer? = null,
        var stageResultFlag: String? = null,
        var stageResultCompetitor: String? = null,
        var stageResultPoints: String? = null,
        var stageResultWinOdd: String? = null,
        var betItemModel: OddViewModel? = null,
        var teamId: Int? = null
) {

    /**
     * Knockout row with a bet: isActual true picks the playing-now conformer with
     * thirdItemVisibility on, otherwise the completed one, and both take team.isHighlighted as
     * qualification. betItem is wrapped as given, even when null.
     */
    constructor(betItem: BetItem?, team: Team?, isActual: Boolean) : this(
            stageResultConformer = when (isActual) {
                true -> KnockoutPlayingNowConformerImpl(thirdItemVisibility = true, isQualified = team?.isHighlighted)
                else -> KnockoutCompletedConformerImpl(isQualified = team?.isHighlighted)
            },
            stageResultFlag = SportsUtils.getImageUrl(team?.imageId ?: 0),
            stageResultCompetitor = team?.caption ?: "",
            stageResultPoints = team?.points?.toString() ?: "",
            stageResultWinOdd = "",
            betItemModel = PreliveOddViewModelSpecialCompetitionGames(betItem),
            teamId = team?.teamId
    )

    /**
     * Group-stage row: a null currentStageActive counts as inactive and picks the completed
     * conformer, like false. With no betItem, a placeholder with null captions and isAvailable
     * false is used, so betItemModel is never null here. Example: stage active, isHighlighted set,
     * available bet gives a copy with isAvailable false.
     */
    constructor(currentStageActive: Boolean?, team: Team, betItem: BetItem?) : this(
            stageResultConformer = when (currentStageActive) {
                true -> GroupStagePlayingNowConformerImpl(isQualified = team.isHighlighted)
                else -> GroupStageCompletedConformerImpl(isQualified = team.isHighlighted)
            },
            stageResultFlag = SportsUtils.getImageUrl(team.imageId ?: 0),
            stageResultCompetitor = team.caption ?: "",
            stageResultPoints = team.points?.toString() ?: "",
            stageResultWinOdd = "",
            // In an active stage the odd of a team with a highlight state is not available
            betItemModel = betItem?.copy(
                    isAvailable = if (currentStageActive != true || team.isHighlighted == null) betItem.isAvailable else false
            )
                    ?.let { PreliveOddViewModelSpecialCompetitionGames(it) }
                    ?: PreliveOddViewModelSpecialCompetitionGames(BetItem(codeCaption = null, instanceCaption = null, isAvailable = false)),
            teamId = team.teamId
    )

    /**
     * Bare row from a team alone: points stay empty, betItemModel keeps its null default, and the
     * conformer hides the third item with no qualification state.
     */
    constructor(team: Team?) : this(
            stageResultConformer = KnockoutPlayingNowConformerImpl(thirdItemVisibility = false, isQualified = null),
            stageResultFlag = SportsUtils.getImageUrl(team?.imageId ?: 0),
            stageResultCompetitor = team?.caption ?: "",
            stageResultPoints = "",
            stageResultWinOdd = "",
            teamId = team?.teamId
    )
}
