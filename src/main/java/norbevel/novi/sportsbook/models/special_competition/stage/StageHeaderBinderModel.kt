/*
 * Builds the data for a competition-stage header row: a date or label, two column labels as string
 * resource ids, and a conformer that fixes the header's layout variant. The primary constructor
 * leaves everything null, and the two secondary constructors each fill a different subset. One
 * secondary constructor works from a StageItem and branches on its subtype. The other works from a
 * stage-active flag and always sets all three labels.
 */
package norbevel.novi.sportsbook.models.special_competition.stage

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage
import norbevel.novi.sportsbook.utils.delegates.special_competition.GroupStageCompletedHeaderConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.GroupStagePlayingNowHeaderConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.KnockoutPlaceHolderHeaderConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.KnockoutPlayingNowHeaderConformerImpl
import norbevel.novi.sportsbook.utils.delegates.special_competition.StageResultHeaderItemConformer
import norbevel.novi.sportsbook.utils.delegates.special_competition.isActual
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.toDateString

import novi.bluebrown.library.account.NoviAccountStorage
import novi.norbevel.library.sportsbook.response.StageItem
import novi.norbevel.library.sportsbook.response.StageItemActualOrResulted
import novi.norbevel.library.sportsbook.response.StageItemPlaceHolder

/**
 * headerItem2Text and headerItem3Text hold string resource ids. headerItem1Text holds
 * already-formatted text, and headerItem1IntText holds a resource id instead.
 */
data class StageHeaderBinderModel(
    var headerItem1Text: String? = null,
    var headerItem1IntText: Int? = null,
    var headerItem2Text: Int? = null,
    var headerItem3Text: Int? = null,
    var competitionStageHeaderConformer: StageResultHeaderItemConformer? = null
) {
    /**
     * A StageItem that is neither StageItemActualOrResulted nor StageItemPlaceHolder leaves every
     * field null.
     */
    constructor(
        stageItem: StageItem,
        currentStage: CompetitionStage? = null
    ) : this() {
        if (stageItem is StageItemActualOrResulted) {
            val startTime = stageItem.startTime
            // startDate stays "" when startTime is null or the date conversion returns null, so
            // headerItem1Text is set to "" rather than left null.
            var startDate: String = ""
            if (startTime != null) {
                startTime.toDateString(
                    inputFormat = DateFormatType.responseLongWithoutMsPlain,
                    outputFormat = DateFormatType.longDateSlash,
                    locale = NoviAccountStorage.shared.currentLocale
                )?.let { startDate = it }
            }
            headerItem1Text = startDate
            headerItem2Text = R.string.points
            // A null currentStage falls into else and gets the to_qualify label; only FINAL gets
            // the winner label.
            headerItem3Text = when (currentStage) {
                CompetitionStage.FINAL -> R.string.winner
                else -> R.string.to_qualify
            }
            // The playing-now conformer is chosen only when isActual() is true; a resulted stage
            // uses the completed conformer with its second item hidden.
            competitionStageHeaderConformer = when (stageItem.isActual()) {
                true -> KnockoutPlayingNowHeaderConformerImpl()
                else -> GroupStageCompletedHeaderConformerImpl(secondItemVisibility = false)
            }
        } else if (stageItem is StageItemPlaceHolder) {
            val startTime = stageItem.startTime
            var startDate: String = ""
            if (startTime != null) {
                startTime.toDateString(
                    inputFormat = DateFormatType.responseLongWithoutMsPlain,
                    outputFormat = DateFormatType.longDateSlash,
                    locale = NoviAccountStorage.shared.currentLocale
                )?.let {
                    startDate = it
                }
            }
            // Placeholder stages get only the date and a conformer; the two label columns stay
            // null.
            headerItem1Text = startDate
            competitionStageHeaderConformer = KnockoutPlaceHolderHeaderConformerImpl()
        }
    }

    constructor(
        currentStageActive: Boolean?
    ) : this() {
        headerItem1IntText = R.string.team
        headerItem2Text = R.string.points
        headerItem3Text = R.string.winner
        // A null currentStageActive is treated like false, giving the completed conformer with its
        // second item visible.
        competitionStageHeaderConformer = when (currentStageActive == true) {
            true -> GroupStagePlayingNowHeaderConformerImpl()
            else -> GroupStageCompletedHeaderConformerImpl(secondItemVisibility = true)
        }
    }
}
