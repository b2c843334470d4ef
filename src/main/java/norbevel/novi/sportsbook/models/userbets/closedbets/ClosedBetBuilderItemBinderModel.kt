/*
 * Turns one selection of a settled bet into display values for a closed-bet list row: a container
 * drawable, a sport icon, a background and accent color pair, and visibility flags for the
 * connector bars and the match section. The secondary constructor builds the row from a
 * UserBetHistoryItemDetail. It replaces missing captions with empty strings and marks the row
 * first when index is 0. Every derived value depends on isFirst, isLast, isBBCombo, isLastBBCombo
 * and betResult, so callers must set these to match the row's real position.
 */
package norbevel.novi.sportsbook.models.userbets.closedbets

import android.view.View
import norbevel.novi.shared_module.SharedSportBookRepository
import norbevel.novi.sportsbook.R
import novi.bluebrown.library.sportsbook.internal.models.bets.BetResult
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItemDetail

data class ClosedBetBuilderItemBinderModel(
    val predictionCaption: String,
    val betInstanceId: String?,
    val betContextId: Int?,
    val marketInstanceId: Int?,
    val result: BetResult,
    val isLast: Boolean,
    override val betTypeCaption: String,
    override val competitorsCaption: String,
    val isFirst: Boolean,
    val betContextCaption: String,
    val betResult: Pair<HistoryBetSettleStatus, Boolean>,
    val competitionContextSysname: String,
    val isLastBBCombo: Boolean,
    val isBBCombo: Boolean
) : ClosedBetDefinitionConformer {
    /**
     * When the second element of betResult is true, the status is forced to CASHED_OUT_PARTIAL
     * whatever the first holds, so (WON, true) is colored as a partial cash out.
     */
    private val checkIfIsPartialCheckOut = if (betResult.second) {
        HistoryBetSettleStatus.CASHED_OUT_PARTIAL
    } else this.betResult.first
    // Only the last item (and, inside a bet builder combo, the last combo) gets the rounded bottom
    val containerBackGround: Int by lazy {
        if(isBBCombo) {
            if(isLast && isLastBBCombo) R.drawable.shape_rounded_bottom_without_color
            else R.drawable.shape_rectangle
        } else {
            if(isLast) R.drawable.shape_rounded_bottom_without_color
            else R.drawable.shape_rectangle
        }
    }
    /**
     * Evaluated eagerly at construction, one repository lookup per instance, with an empty sysname
     * when the detail had none.
     */
    val sportICon: Int = SharedSportBookRepository.getFilterIcon(competitionContextSysname)
    /**
     * The first color is the row background and the second the result accent. Combo rows never
     * look at the status. Statuses not listed fall to else, which uses the cashed-out base color
     * for both.
     */
    val backgroundViewColorExtra: Pair<Int, Int> by lazy {
        if (isBBCombo) {
            //Return the same prelive_top_game for illusion, it is an empty space for fill and separate the bbcombo from the betDefinition
            Pair(R.color.prelive_top_game, R.color.transparent)
        } else {
            when (checkIfIsPartialCheckOut) {
                HistoryBetSettleStatus.WON -> Pair(
                    R.color.based_color,
                    R.color.result_won
                )
                HistoryBetSettleStatus.LOST -> Pair(
                    R.color.based_color,
                    R.color.result_lost
                )
                HistoryBetSettleStatus.CASHED_OUT_PARTIAL -> Pair(
                    R.color.result_cashed_out_based_color,
                    R.color.result_cashed_out
                )
                HistoryBetSettleStatus.CASHED_OUT -> Pair(
                    R.color.result_cashed_out_based_color,
                    R.color.result_cashed_out
                )
                HistoryBetSettleStatus.AUTO_CASH_OUT -> Pair(
                    R.color.result_cashed_out_based_color,
                    R.color.result_cashed_out
                )
                HistoryBetSettleStatus.STOP_LOSS_CASH_OUT -> Pair(
                    R.color.result_cashed_out_based_color,
                    R.color.result_cashed_out
                )
                else -> Pair(
                    R.color.result_cashed_out_based_color,
                    R.color.result_cashed_out_based_color
                )
            }
        }
    }
    /**
     * INVISIBLE keeps the bar's space so rows stay aligned. The last row hides its bottom bar and
     * the first row hides its top bar.
     */
    val barVisibility: Int get() = if (isLast) View.INVISIBLE else View.VISIBLE

    val topBarVisibility: Int get() = if (isFirst) View.INVISIBLE else View.VISIBLE

    val matchVisibility: Int get() = if (isLast) View.VISIBLE else View.GONE

    /**
     * index only decides isFirst, so isLast must be passed separately. The combo flags default to
     * false, which gives plain bets non-combo styling.
     */
    constructor(
        data: UserBetHistoryItemDetail,
        index: Int,
        betDefinitionsSize: Int,
        competitorsCaption: String,
        betResult: Pair<HistoryBetSettleStatus, Boolean>,
        isLast: Boolean,
        isLastBBCombo: Boolean = false,
        isBBCombo: Boolean = false
    ) : this(
        data.predictionCaption ?: "",
        data.betInstanceId,
        data.betContextId,
        data.marketInstanceId,
        data.results,
        isLast,
        data.betTypeCaption ?: "",
        competitorsCaption,
        index == 0,
        data.betContextCaption ?: "",
        betResult,
        data.competitionContextSysname ?: "",
        isLastBBCombo,
        isBBCombo
    )
}
