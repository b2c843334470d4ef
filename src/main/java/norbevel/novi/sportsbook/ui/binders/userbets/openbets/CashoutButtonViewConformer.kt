/*
 * Binds a cashout button view from a CashoutButtonConformer model and keeps it in step with the
 * state map pushed by CashoutManager.subjectCashOutStates, using default interface methods.
 * bindCashoutButtonView subscribes first and then stores the model in data and fills the partial
 * and main button views. attachCashoutButtonView subscribes again from the stored data, and
 * disposeCashoutButtonView unsubscribes. Implementers supply the subscription and data storage,
 * the root view, onNewState after each pushed state, and handlingPartialButtonState, which runs at
 * the end of every bind.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.openbets

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.managers.CashoutManager
import norbevel.novi.sportsbook.managers.CashoutStates
import norbevel.novi.sportsbook.models.userbets.openbets.CashoutButtonConformer
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import rx.Subscription

interface CashoutButtonViewConformer {

    /**
     * Holds at most one live subscription, because initCashoutStateSubscriber unsubscribes the old
     * one before it assigns a new one, so a recycled view does not keep listening for a previous
     * bet.
     */
    var cashoutStatesSubscriber: Subscription?

    var data: CashoutButtonConformer?

    val type: CashoutButtonViewType

    val cashoutButtonBinding: View

    /**
     * Called only for pushed states, never from bindCashoutButtonView.
     */
    fun onNewState(data: CashoutButtonConformer)

    fun handlingPartialButtonState(data: CashoutButtonConformer) {}

    /**
     * Does nothing if no model was ever bound; after a push, data is the copy carrying the pushed
     * state.
     */
    fun attachCashoutButtonView() {
        data?.let {
            initCashoutStateSubscriber(it)
        }
    }

    fun bindCashoutButtonView(data: CashoutButtonConformer) {
        initCashoutStateSubscriber(data)
        bindModel(data)
    }

    private fun bindModel(data: CashoutButtonConformer) {
        this.data = data
        bindPartialCashoutButton(data)
        bindCashoutButton(data)
    }

    /**
     * The subscription is not cleared, so a later attach or bind replaces it.
     */
    fun disposeCashoutButtonView() {
        cashoutStatesSubscriber?.unsubscribe()
    }

    private fun bindPartialCashoutButton(data: CashoutButtonConformer) {
        val partialButton = cashoutButtonBinding.findViewById<ImageButton>(R.id.partialCashoutButton)
        partialButton?.visibility = data.partialCashoutButtonVisibility()
        partialButton?.setImageDrawable(ContextCompat.getDrawable(partialButton.context, data.partialCashoutIcon))
        // The layout must contain partialCashoutButton, because this !! throws otherwise.
        partialButton!!.setSafeOnClickListener(data.partialClickLister())
        partialButton.setBackgroundResource(data.partialCashoutIconBackground())
    }

    private fun bindCashoutButton(data: CashoutButtonConformer) {
        val cashOutBtnContainer =
            cashoutButtonBinding.findViewById<FrameLayout>(R.id.openBetsCashoutBtnContainer)
        val cashOutTxt = cashOutBtnContainer.findViewById<TextView>(R.id.openBetsCashoutTxt)
        val cashoutViewPrg = cashOutBtnContainer.findViewById<ProgressBar>(R.id.cashoutViewPrg)
        val cashOutSuccessImg = cashoutButtonBinding.findViewById<ImageView>(R.id.cashOutSuccessImg)
        val estimatedCashOutTxt =
            cashoutButtonBinding.findViewById<TextView>(R.id.openBetsCashoutAmountTxt)
        val (backgroundResource, textColor) = data.backgroundResourceAndTextColorPair
        cashOutBtnContainer?.isEnabled = data.isCashoutButtonEnabled
        cashOutSuccessImg.visibility = data.cashOutImgVisibility
        estimatedCashOutTxt.text = data.amountCashOut
        estimatedCashOutTxt.setTextColor(
            ContextCompat.getColor(
                estimatedCashOutTxt.context,
                data.amountTextColor
            )
        )
        cashOutBtnContainer?.setBackgroundResource(backgroundResource)
        cashOutBtnContainer?.setSafeOnClickListener(data.buttonClickListener())
        cashoutViewPrg?.visibility = data.buttonLoadingVisibility()
        // Runs last so an implementer can override the visibility and text set above.
        handlingPartialButtonState(data)
    }

    private fun initCashoutStateSubscriber(data: CashoutButtonConformer) {
        cashoutStatesSubscriber?.unsubscribe()
        // Only the given model's id is followed; the error handler only logs, and in RxJava an
        // error ends the subscription, so no further states arrive until this method runs again.
        cashoutStatesSubscriber =
            CashoutManager.subjectCashOutStates.subscribe(data.toggleButtonState(),
                {
                    Log.e(
                        "CashoutView",
                        "CashoutManager.subjectCashOutStates subscribe error",
                        it
                    )
                })
    }

    // Rebinds the button whenever the manager reports a new state for this bet.
    private fun CashoutButtonConformer.toggleButtonState(): (Map<Int, CashoutStates>) -> Unit {
        // The lambda captures the model it was built from, so each copy starts from that model
        // rather than from the latest data. For example, with id 42 and map {42 to LOADING}, the
        // button rebinds with state LOADING; a map without key 42 is ignored.
        return { cashoutManagerMap ->
            cashoutManagerMap[id]?.let {
                val buttonState = this.copy(state = it)
                bindModel(buttonState)
                onNewState(buttonState)
            }
        }
    }
}
