package norbevel.novi.sportsbook.ui.views.openBet

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus

/**
 * Writes a settlement status on its result view. A bet that is not settled shows no text.
 */
val closedBetsResultViewArgs: (Pair<ClosedBetsResultView, HistoryBetSettleStatus>) -> Unit = { (view, status) ->
    val text = when (status) {
        HistoryBetSettleStatus.WON, HistoryBetSettleStatus.HALF_WON_HALF_VOID -> R.string.game_status_won
        HistoryBetSettleStatus.LOST, HistoryBetSettleStatus.HALF_LOST_HALF_VOID -> R.string.user_bets_lost
        HistoryBetSettleStatus.RETURN -> R.string.closed_bets_result_void
        HistoryBetSettleStatus.CANCELED -> R.string.canceled_title
        HistoryBetSettleStatus.CASHED_OUT,
        HistoryBetSettleStatus.CASHED_OUT_PARTIAL,
        HistoryBetSettleStatus.AUTO_CASH_OUT,
        HistoryBetSettleStatus.STOP_LOSS_CASH_OUT -> R.string.cashout
        HistoryBetSettleStatus.UNSETTLED -> null
    }
    view.text = text?.let { view.context.getString(it) }.orEmpty()
}
