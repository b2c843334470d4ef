package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.View

import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipAccumulatorHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipAccumulatorCombination
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecKeyboard
import norbevel.novi.sportsbook.ui.views.keyboard.handleKeyboard
import norbevel.novi.sportsbook.utils.extensions.removeTrailingZeros

/**
 * The accumulator row of the bet slip: its odds, stake (typed on its own keyboard), returns,
 * price boost, free bet and error message. The holder is the listener of its keyboard.
 */
class BetSlipAccumulatorViewHolder(
    val binding: BetslipAccumulatorHolderBinding,
    private val saveAmountAction: (Pair<String, Double>) -> Unit,
    private val keyBoardAction: (Pair<String, Int>) -> Unit
) : BaseItemViewHolder<BetSlipAccumulatorCombination>(binding.root), VelbetecKeyboard.OnActionEvents {

    /**
     * The last bound model; key presses before the first bind are ignored.
     */
    var data: BetSlipAccumulatorCombination? = null

    init {
        binding.betSlipSortKeyBoard.visibility = View.GONE
        binding.betSlipSortKeyBoard.setActionEventListener(this)
    }

    override fun bind(data: BetSlipAccumulatorCombination) = binding.run {
        this@BetSlipAccumulatorViewHolder.data = data
        betSlipSortKeyBoard.handleKeyboard(data.isKeyboardOpen && data.isPriceEditEnabled)
        betSlipBetPrice.isEnabled(data.isPriceEditEnabled, data.isKeyboardOpen)
        betSlipBetPrice.setTextToOverride(data.amount.toString(), true)
        betSlipBetPrice.setTextColor(ContextCompat.getColor(context, data.priceColor))

        betSlipOddPrice.text = data.priceText
        betSlipOddPrice.setTextColor(ContextCompat.getColor(context, data.oddChangeVisibility.betSlipOddPriceColor))
        oddImgState.visibility = data.oddChangeVisibility.oddImgState
        data.oddChangeVisibility.oddImgStateIcon?.let { oddImgState.setImageResource(it) }

        layoutReturns.visibility = data.returnsLayoutVisibility
        betSlipProfit.text = data.saveAmount(betSlipBetPrice.priceValue)
        taxIcon.visibility = data.taxIconReturnsVisibility

        boostValue.text = data.boostCaption
        boostWin.text = data.boostCalc
        boostValue.visibility = data.priceBoostVisibility
        boostWin.visibility = data.priceBoostVisibility

        layoutMessage.visibility = data.errorMessageLayout
        val (messageRes, messageArgument) = data.errorMessage ?: Pair(null, null)
        messageError.text = messageRes?.let { context.getString(it, messageArgument) }

        freeBetLayout.visibility = data.freeBetLayoutVisibility
        freeBetLayout.setBackgroundResource(data.freeBetLayoutBg)
        imgFreeBet.visibility = data.freeBetLayoutVisibility
        freeBetAmount.text = data.freeBetAmount

        // Opening the keyboard reports this row, so the bet slip closes the keyboard of any other
        // row.
        betSlipBetPrice.setOnClickListener {
            if (!data.isPriceEditEnabled) return@setOnClickListener
            betSlipSortKeyBoard.handleKeyboard(true) { keyBoardAction(Pair(data.id, bindingAdapterPosition)) }
        }
        Unit
    }

    /**
     * A locked row ignores every key. Submit saves the stored amount and closes the keyboard;
     * other keys edit the stake shown and save it when it differs from the stored one.
     */
    override fun onKeyClick(value: String) {
        val data = data ?: return
        if (data.isLocked) return
        if (value == context.getString(R.string.keyboard_tag_delete) && data.amount == 0.0) return
        if (value == context.getString(R.string.keyboard_tag_submit)) {
            saveAmountAction(Pair(data.id, data.amount))
            binding.betSlipSortKeyBoard.handleKeyboard(false)
            return
        }
        if (value.startsWith("+")) {
            val sum = binding.betSlipBetPrice.priceValue + value.removePrefix("+").toDouble()
            binding.betSlipBetPrice.setTextToOverride(sum.toString())
        } else {
            binding.betSlipBetPrice.text = value
        }
        if (binding.betSlipBetPrice.text.toString() == data.amount.toString().removeTrailingZeros()) return
        saveAmountAction(Pair(data.id, binding.betSlipBetPrice.priceValue))
    }

    /**
     * Clearing the whole stake saves a zero amount.
     */
    override fun onDeleteAll(showHint: Boolean) {
        val data = data ?: return
        if (data.isLocked || data.amount == 0.0) return
        binding.betSlipBetPrice.setTextToOverride("0", showHint)
        saveAmountAction(Pair(data.id, 0.0))
    }
}
