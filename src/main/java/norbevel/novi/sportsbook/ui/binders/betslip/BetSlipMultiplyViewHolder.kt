/*
 * Binds a system-bet stake row and drives an in-row custom keyboard whose keys edit the stake.
 * bind stores the model in data, which onKeyClick reads, so keys do nothing before the first bind.
 * Stake changes go out through saveAmountAction as (id, amount). Opening the keyboard sends (id,
 * position) through keyBoardAction, and closing it sends (null, null).
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipMultiplesHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipSystemModel
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecKeyboard
import norbevel.novi.sportsbook.ui.views.keyboard.handleKeyboard
import norbevel.novi.sportsbook.utils.extensions.removeTrailingZeros

class BetSlipMultiplyViewHolder(val binding: BetslipMultiplesHolderBinding,
                                private val saveAmountAction: (Pair<String?, Double?>) -> Unit,
                                private val keyBoardAction: (Pair<String?, Int?>) -> Unit) : BaseItemViewHolder<BetSlipSystemModel>(binding.root), VelbetecKeyboard.OnActionEvents, TextWatcher {
    /**
     * Holds the model from the latest bind. It is null before then, and onKeyClick ignores every
     * key while it is null.
     */
    var data: BetSlipSystemModel? = null

    /**
     * Runs once per holder rather than per bind: the keyboard starts hidden and sends its key
     * events to this holder.
     */
    init {
        binding.apply {
            betSlipSortKeyBoard.visibility = View.GONE
            betSlipSortKeyBoard.setActionEventListener(this@BetSlipMultiplyViewHolder)
        }
    }


    override fun bind(data: BetSlipSystemModel) = binding.run {
        this@BetSlipMultiplyViewHolder.data = data
        betSlipSortKeyBoard.handleKeyboard(data.isKeyboardOpen)
        betSlipBetPrice.isEnabled(data.isTxtPriceEnabled, data.isKeyboardOpen)
        // Every bind resets the field to the model's amount, so unsaved typing is replaced when
        // the row is rebound.
        betSlipBetPrice.setTextToOverride(data.amount.toString(), true)
        returnsText.visibility = data.returnsTextVisibility
        maxBetReturns.visibility = data.returnsTextVisibility
        // The return text is computed from the value just set, so it follows the stored amount.
        returnsText.text = data.saveAmount(betSlipBetPrice.priceValue)
        titleBet.text = context.getText(data.title)
        betsCount.text = data.getCount
        betSlipOddPrice.text = data.priceText
        betSlipBetPrice.setTextColor(ContextCompat.getColor(context, data.priceColor))
        oddImgState.visibility = data.oddChangeVisibility.oddImgState
        data.oddChangeVisibility.oddImgStateIcon?.let { oddImgState.setImageResource(it) }
        betSlipOddPrice.setTextColor(ContextCompat.getColor(context, data.oddChangeVisibility.betSlipOddPriceColor))

        // Opening the keyboard reports this item to the keyboard callback
        betSlipBetPrice.setOnClickListener {
            betSlipSortKeyBoard.handleKeyboard(true) { keyBoardAction(Pair(data.id, adapterPosition)) }
        }
        Unit
    }

    /**
     * Each return@let ends the whole handler. A locked item ignores all keys, and delete is
     * ignored when the amount is already 0.0.
     */
    override fun onKeyClick(value: String) {
        data?.let {
            if (it.isLocked) return@let
            if (value == itemView.context.getString(R.string.keyboard_tag_delete) && it.amount == 0.0) return@let
            if (value == itemView.context.getString(R.string.keyboard_tag_submit)) {
                // Submit saves the model's stored amount, not the field text. It then hides the
                // keyboard and signals that no row holds it.
                saveAmountAction(Pair(first = it.id, second = it.amount))
                binding.betSlipSortKeyBoard.handleKeyboard(false)
                keyBoardAction(Pair(null, null))
            } else {
                // Quick-add keys carry a "+" prefix and add to the current value: a field at 5.0
                // with key +10 becomes 15.0.
                if (value.startsWith("+")) {
                    val amount = binding.betSlipBetPrice.priceValue + value.removePrefix("+").toDouble()
                    binding.betSlipBetPrice.setTextToOverride(amount.toString())
                } else {
                    binding.betSlipBetPrice.setText(value)
                }
                // Skips the save when the field already shows the stored amount with trailing
                // zeros removed, so a key that leaves the stake unchanged sends nothing.
                if (binding.betSlipBetPrice.text.toString() == it.amount.toString().removeTrailingZeros()) return@let
                val amount = binding.betSlipBetPrice.priceValue
                saveAmountAction(Pair(first = it.id, second = amount))
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}

    override fun onDeleteAll(showHint: Boolean) {}

    private fun updateData() = binding.run {
        data?.let {
            returnsText.text = it.saveAmount(betSlipBetPrice.priceValue)
        }
    }
}
