package norbevel.novi.sportsbook.models.userbets.closedbets

import android.view.View
import norbevel.novi.sportsbook.ui.binders.userbets.closedbets.bottomsheet.ClosedBetsBottomSheetBinderModel
import novi.bluebrown.library.sportsbook.internal.models.bets.UserBetHistoryItem

/**
 * The header of a closed bet: type, total odds (parolli), total return and result. The Boolean of
 * betStatusResult marks a bet that won or lost after a partial cash out. A bet builder combo
 * header also carries its group's placed price (picture) and its text (comboRew).
 */
data class ClosedBetHeaderBinderModel(
    val data: UserBetHistoryItem,
    var isExpanded: Boolean,
    val isBetBuilder: Boolean,
    val betStatusResult: Pair<HistoryBetSettleStatus, Boolean>,
    val totalReturn: String,
    val fetchMessageBinderModels: ((HistoryBetSettleStatus) -> List<ClosedBetsBottomSheetBinderModel>)?,
    val cashoutIcon: Int?,
    val parolli: String,
    val isSystem: Boolean = false,
    val singleBetClosedBetsResultImageModel: ClosedBetsResultImageModel? = null,
    val isAccumulator: Boolean = false,
    val numberOfBets: Int = data.betDefinitions?.size ?: 0,
    val canShowExtraBets: Boolean = false,
    val isBBCombo: Boolean = false,
    val picture: Double? = null,
    val comboRew: String? = null
) {
    val betId: Int get() = data.id

    val betStatus: HistoryBetSettleStatus get() = betStatusResult.first

    /** Partial cash outs that finished as won or lost show as partially cashed out. */
    val checkIfIsPartialCheckOut: HistoryBetSettleStatus
        get() = if (betStatusResult.second) HistoryBetSettleStatus.CASHED_OUT_PARTIAL else betStatusResult.first

    val cashoutIconVisibility: Int get() = if (cashoutIcon != null) View.VISIBLE else View.GONE

    val extraBetsVisibility: Int get() = if (canShowExtraBets) View.VISIBLE else View.GONE

    val expandIconRotation: Float get() = if (isExpanded) 180f else 0f
}
