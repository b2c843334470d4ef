/*
 * Builds the rows of the closed-bet bottom sheet from one bet-history entry: cash-out date,
 * cash-out time, cashed-out amount and, only for CASHED_OUT_PARTIAL, the amount left in the bet.
 * Amounts are formatted with the currency of the stored account user, so any row's text can be
 * null when the user, currency or source value is missing. Every value is recomputed on each call,
 * and the Unit argument is ignored.
 */
package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.userbets.closedbets.HistoryBetSettleStatus
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.round
import norbevel.novi.sportsbook.utils.extensions.toDateStringWithFallBack
import novi.bluebrown.library.account.NoviAccountStorage
import novi.bluebrown.library.account.models.UserModel
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem

internal class BottomSheetDataFunction(
    private val item: UserBetHistoryItem,
    private val betResult: HistoryBetSettleStatus,
) : (Unit) -> List<ClosedBetsBottomSheetBinderModel> {

    override fun invoke(unit: Unit): List<ClosedBetsBottomSheetBinderModel> {
        // Date and time both come from the same cashoutDate, read as responseLong and written with
        // different target formats; a null cashoutDate leaves both rows with null text.
        val cashoutDate =
            item
                .cashoutDate
                ?.toDateStringWithFallBack(
                    sourceFormat = DateFormatType.responseLong,
                    DateFormatType.longDateSlash,
                    DateFormatType.horseEventDateFormat,
                )

        val cashoutTime =
            item
                .cashoutDate
                ?.toDateStringWithFallBack(
                    sourceFormat = DateFormatType.responseLong,
                    DateFormatType.longTime,
                    DateFormatType.horseEventDateFormat,
                )

        // Null unless the shared account user is a UserModel that has a currency.
        val cashoutAmount =
            (NoviAccountStorage.shared.user as? UserModel)
                ?.currency
                ?.format(item.cashoutReturns.round(2))

        // Takes amount minus cashoutReturns through round(2), e.g. 10.0 staked and 4.0 cashed out
        // formats 6.0; a null amount formats 0.0 instead.
        val remainingAmount =
            (NoviAccountStorage.shared.user as? UserModel)
                ?.currency
                ?.format(item.amount?.let { amount -> (amount - item.cashoutReturns).round(2) } ?: 0.0)

        return mutableListOf<ClosedBetsBottomSheetBinderModel>().apply {
            add(
                ClosedBetsBottomSheetBinderModel(
                    captionRes = R.string.partial_cash_out_date,
                    text = cashoutDate,
                )
            )
            add(
                ClosedBetsBottomSheetBinderModel(
                    captionRes = R.string.partial_cash_out_time,
                    text = cashoutTime,
                )
            )
            add(
                ClosedBetsBottomSheetBinderModel(
                    captionRes = R.string.partial_cash_out_closed_bet_amount,
                    text = cashoutAmount,
                )
            )
            // Other statuses get three rows and a partial cash-out gets four; remainingAmount is
            // computed either way.
            if (betResult == HistoryBetSettleStatus.CASHED_OUT_PARTIAL) {
                add(
                    ClosedBetsBottomSheetBinderModel(
                        captionRes = R.string.partial_cash_out_closed_bet_amount_remaining,
                        text = remainingAmount,
                    )
                )
            }
        }
    }
}
