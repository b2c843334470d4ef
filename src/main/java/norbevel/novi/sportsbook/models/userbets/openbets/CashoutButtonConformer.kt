package norbevel.novi.sportsbook.models.userbets.openbets

import android.view.View
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CashoutStates
import norbevel.novi.sportsbook.ui.binders.userbets.openbets.CashoutButtonViewType
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegate

/**
 * The cash out button of an open bet and the bet info around it. state is the step of the cash out
 * (null until the first tap): the first tap asks for confirmation, the second sends the request,
 * and DONE once cashed out. The progress bar shows how much of the stake the offer covers.
 */
data class CashoutButtonConformer(
    val id: Int,
    val state: CashoutStates? = null,
    val cashoutValue: Double? = null,
    val amountCashOut: String = "",
    val isCashoutAvailable: Boolean = false,
    val isPartialCashoutAvailable: Boolean = false,
    val cashoutProgressBarPercentage: Int = 0,
    val errorMessage: String? = null,
    val idIssued: String = "#$id",
    val dateIssued: String = "",
    val showRebetButton: Boolean = false,
    val onCashoutClick: (Pair<CashoutButtonClickModel, CashoutStates>) -> Unit = {},
    val onPartialCashoutClick: () -> Unit = {}
) {
    val isCashoutButtonEnabled: Boolean get() = isCashoutAvailable && state != CashoutStates.LOADING && state != CashoutStates.DONE

    val cashOutImgVisibility: Int get() = if (state == CashoutStates.DONE) View.VISIBLE else View.GONE

    val amountTextColor: Int get() = if (isCashoutAvailable) R.color.white else R.color.colorGreyOpaque

    /** The button background and its text colour. */
    val backgroundResourceAndTextColorPair: Pair<Int, Int>
        get() = when {
            state == CashoutStates.DONE -> Pair(R.drawable.shape_cashout_done, R.color.white)
            state == CashoutStates.CONFIRMATION -> Pair(R.drawable.shape_cashout_confirm, R.color.white)
            isCashoutAvailable -> Pair(R.drawable.shape_cashout_available, R.color.white)
            else -> Pair(R.drawable.shape_cashout_disabled, R.color.colorGreyOpaque)
        }

    val partialCashoutIcon: Int get() = R.drawable.ic_partial_cashout

    fun partialCashoutButtonVisibility(): Int =
        if (isPartialCashoutAvailable && isCashoutAvailable && state != CashoutStates.DONE) View.VISIBLE else View.GONE

    fun partialCashoutIconBackground(): Int =
        if (isCashoutButtonEnabled) R.drawable.shape_cashout_available else R.drawable.shape_cashout_disabled

    /** Opens the partial cash out, or cancels a pending confirmation. */
    fun partialClickLister(): (View) -> Unit = {
        if (state == CashoutStates.CONFIRMATION) {
            onCashoutClick(Pair(CashoutButtonClickModel(id, cashoutValue), CashoutStates.CONFIRMATION))
        } else {
            onPartialCashoutClick()
        }
    }

    /** The first tap asks for confirmation; the tap on the confirmation sends the cash out. */
    fun buttonClickListener(): (View) -> Unit = {
        if (isCashoutButtonEnabled) {
            val next = if (state == CashoutStates.CONFIRMATION) CashoutStates.LOADING else CashoutStates.CONFIRMATION
            onCashoutClick(Pair(CashoutButtonClickModel(id, cashoutValue), next))
        }
    }

    fun buttonLoadingVisibility(): Int = if (state == CashoutStates.LOADING) View.VISIBLE else View.GONE

    fun cashoutButtonVisibility(): Int = if (state == CashoutStates.LOADING) View.INVISIBLE else View.VISIBLE

    fun cashoutButtonText(type: CashoutButtonViewType): (GetStringDelegate) -> String = { strings ->
        when {
            state == CashoutStates.DONE -> strings.getString(R.string.cashout_done)
            state == CashoutStates.CONFIRMATION -> strings.getString(R.string.cashout_confirm)
            !isCashoutAvailable -> strings.getString(R.string.cashout_unavailable)
            type == CashoutButtonViewType.COLLAPSED -> strings.getString(R.string.cashout)
            else -> strings.getString(R.string.cashout)
        }
    }

    fun buttonTextSize(type: CashoutButtonViewType): Int =
        if (type == CashoutButtonViewType.COLLAPSED) R.dimen.text_size_small else R.dimen.text_size_normal

    fun cashoutProgressBarProgressDrawable(): Int =
        if (isCashoutAvailable) R.drawable.progress_cashout_available else R.drawable.progress_cashout_disabled

    fun errorTextViewVisibility(): Int = if (errorMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
}
