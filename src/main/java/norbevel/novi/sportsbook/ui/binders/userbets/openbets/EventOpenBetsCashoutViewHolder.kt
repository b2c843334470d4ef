/*
 * Shows one open bet row: a cashout button, progress bar, error text, bet id, date, and rebet and
 * share actions. As an EXPANDED CashoutButtonViewConformer rooted at the button's parent
 * container, it receives pushed cashout states that rebind the button and then refresh the
 * progress bar and error text. The state subscription follows the holder's lifecycle: it starts on
 * bind, is renewed on onAttach, and is disposed on onDetach or ON_DESTROY.
 */
package norbevel.novi.sportsbook.ui.binders.userbets.openbets

import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderEventUserBetsOpenCashoutBinding
import norbevel.novi.sportsbook.managers.CashoutStates
import norbevel.novi.sportsbook.models.userbets.openbets.CashoutButtonConformer
import norbevel.novi.sportsbook.models.userbets.openbets.OpenBetsCashoutButtonBinderModel
import norbevel.novi.sportsbook.utils.delegates.GetStringDelegateImpl
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView
import rx.Subscription

class EventOpenBetsCashoutViewHolder(private val binding: HolderEventUserBetsOpenCashoutBinding,
                                     val shareAction: (id: Int) -> Unit,
                                     val rebetClickAction: (id: Int) -> Unit)
    : BaseItemViewHolder<OpenBetsCashoutButtonBinderModel>(binding.root), CashoutButtonViewConformer {

    override var cashoutStatesSubscriber: Subscription? = null
    /**
     * Stays null until the first bind, so an attach before that subscribes to nothing.
     */
    override var data: CashoutButtonConformer? = null
    override val type: CashoutButtonViewType = CashoutButtonViewType.EXPANDED
    override val cashoutButtonBinding: View
        get() = binding.cashoutButtonView.openBetsCashoutBtnParentContainer


    override fun onNewState(data: CashoutButtonConformer) {
        bindProgressBar(data)
        bindErrorView(data)
    }

    /**
     * Subscribes again after a detach has disposed the subscription.
     */
    override fun onAttach() {
        super.onAttach()
        attachCashoutButtonView()
    }

    /**
     * CONFIRMATION hides the partial button container and progress bar and shows the cancellation
     * button. The amount is visible when cashout is available and not LOADING, or when the state
     * is DONE; for example, unavailable with DONE shows it, while available with LOADING hides it.
     */
    override fun handlingPartialButtonState(data: CashoutButtonConformer) {
        binding.cashoutButtonView.apply {
            partialCashoutButtonContainer.visibility =
                if (data.state != CashoutStates.CONFIRMATION) View.VISIBLE else View.GONE
            prgOpenBets.visibility =
                if (data.state != CashoutStates.CONFIRMATION) View.VISIBLE else View.GONE
            cancellationButton.visibility =
                if (data.state == CashoutStates.CONFIRMATION) View.VISIBLE else View.GONE

            openBetsCashoutAmountTxt.visibility =
                if ((data.isCashoutAvailable && data.state != CashoutStates.LOADING) || data.state == CashoutStates.DONE) View.VISIBLE else View.GONE

            val (_, textColor) = data.backgroundResourceAndTextColorPair
            openBetsCashoutTxt.apply {
                // cashoutButtonText returns a function of a string getter, which is called here
                // with a delegate built on this view's context.
                text = data.cashoutButtonText(type)(GetStringDelegateImpl(context))
                visibility = data.cashoutButtonVisibility()
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        textColor
                    )
                )
                // getDimension already returns pixels, so the PX unit prevents a second scaling.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(data.buttonTextSize(type))
                )
            }

            // Cancelling reuses the partial-cashout click handler.
            cancellationButton.setSafeOnClickListener(data.partialClickLister())
        }
    }

    /**
     * The progress bar and error text are set here and again on each pushed state through
     * onNewState.
     */
    override fun bind(data: OpenBetsCashoutButtonBinderModel) {
        bindProgressBar(data.cashoutButtonConformer)
        bindCashoutButtonView(data.cashoutButtonConformer)
        bindErrorView(data.cashoutButtonConformer)
        binding.betIdTextView.text = data.cashoutButtonConformer.idIssued
        binding.betDateTextView.text = data.cashoutButtonConformer.dateIssued
        binding.reBet.apply {
            toggleView(data.cashoutButtonConformer.showRebetButton)
            // The callback reads the id of the model from this bind.
            setSafeOnClickListener { rebetClickAction(data.cashoutButtonConformer.id) }
        }
        binding.share.setSafeOnClickListener {
            shareAction(data.cashoutButtonConformer.id)
        }
    }

    /**
     * Runs when an observed lifecycle is destroyed and disposes the subscription, just as onDetach
     * does.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposeCashoutButtonView()
    }

    override fun onDetach() {
        super.onDetach()
        disposeCashoutButtonView()
    }

    private fun bindProgressBar(data: CashoutButtonConformer) {
        // The bar's progress value and its drawable both come from the model on each bind or push.
        binding.cashoutButtonView.prgOpenBets.progress = data.cashoutProgressBarPercentage
        binding.cashoutButtonView.prgOpenBets.progressDrawable =
            ContextCompat.getDrawable(context, data.cashoutProgressBarProgressDrawable())
    }

    private fun bindErrorView(data: CashoutButtonConformer) {
        binding.cashOutButtonError.cCashOutErrorMsg.visibility = data.errorTextViewVisibility()
        binding.cashOutButtonError.cCashOutErrorMsg.text = data.errorMessage
    }
}
