/*
 * Binds a bet-builder accumulator row to its model and routes taps and key presses from the row's
 * own numeric keyboard to the callbacks given by the owner. bind stores the model in data, and
 * onKeyClick reads that stored model. Until the first bind, key presses are ignored. A submit key
 * saves the model's amount, hides the keyboard and sends Pair(null, null) through keyBoardAction.
 * Any other key changes the shown stake, either by adding a "+N" step or by replacing the text,
 * and then saves the new value unless it matches the price text. The TextWatcher methods and
 * onDeleteAll do nothing.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipBetBuilderAccumulatorHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetBuilderMultipleModel
import norbevel.novi.sportsbook.models.betslip2.BetSlipRemoveItemModel
import norbevel.novi.sportsbook.ui.views.keyboard.VelbetecKeyboard
import norbevel.novi.sportsbook.ui.views.keyboard.handleBetSlipKeyboard
import norbevel.novi.sportsbook.ui.views.keyboard.handleKeyboard
import norbevel.novi.sportsbook.utils.extensions.removeTrailingZeros

class BetSlipBetBuilderAccumulatorViewHolder(
    val binding: BetslipBetBuilderAccumulatorHolderBinding,
    private val saveAmountAction: (Pair<String, Double>) -> Unit,
    private val keyBoardAction: (Pair<String?, Int?>) -> Unit,
    private val deleteAction: (BetSlipRemoveItemModel) -> Unit,
    private val selectionAction: (String) -> Unit,
    private val bankerAction: (String) -> Unit,
    private val expandOptions: (String) -> Unit,
) : BaseItemViewHolder<BetBuilderMultipleModel>(binding.root),
    TextWatcher, VelbetecKeyboard.OnActionEvents {

    /**
     * Replaced on every bind and null before the first one, so onKeyClick does nothing until a
     * model is bound.
     */
    var data: BetBuilderMultipleModel? = null

    /**
     * The keyboard starts hidden, and this holder registers itself for its key events, which
     * arrive in onKeyClick and onDeleteAll.
     */
    init {
        binding.betSlipSortKeyBoard.visibility = View.GONE
        binding.betSlipSortKeyBoard.setActionEventListener(this)
    }

    override fun bind(data: BetBuilderMultipleModel) {
        this.data = data
        // The keyboard is shown here only when it is open and price editing is allowed; the
        // function that handleBetSlipKeyboard returns is then invoked with false.
        binding.betSlipSortKeyBoard.handleBetSlipKeyboard(
            visible = data.isKeyboardOpen && data.isPriceEditEnabled,
        ).invoke(false)
        // A second pass over the same keyboard is gated on selection instead of price editing, and
        // it runs after the first.
        binding.betSlipSortKeyBoard.handleKeyboard(
            visible = data.isKeyboardOpen && data.isSelected,
        )
        binding.betSlipBetPrice.isEnabled(data.isPriceEditEnabled, data.isKeyboardOpen)
        with(binding.betSlipBetPrice) {
            setTextColor(ContextCompat.getColor(context, data.priceColor))
            // Passes the Double's string form, so an amount of 5 arrives as "5.0".
            setTextToOverride(data.amount.toString(), true)
        }
        binding.dividerView.visibility = data.diverVisibility

        binding.betSlipOddPrice.text = data.price

        binding.removeBetBuilderImg.isEnabled = data.isSelected
        binding.imgBanker.isEnabled = data.isSelected
        binding.freeBetLayout.visibility = data.freeBetLayoutVisibility
        binding.freeBetLayout.setBackgroundResource(data.freeBetLayoutBg)
        binding.imgFreeBet.visibility = data.freeBetImgVisibility
        binding.freeBetAmount.text = data.freeBetAmount
        binding.nonCombinedView.visibility = data.nonCombinableVisibility
        binding.nonCombinedLayout.visibility = data.nonCombinableVisibility
        binding.imgBanker.visibility = data.bankerVisibility
        binding.imgBanker.setBackgroundResource(data.bankerImg)
        binding.imgBankerText.setTextColor(ContextCompat.getColor(context, data.imgBankerTextColor))
        // Listeners are set again on each bind so they capture the current model;
        // bindingAdapterPosition is read when the tap happens, not at bind time.
        binding.betSlipBetPrice.setOnClickListener {
            binding.betSlipSortKeyBoard.handleKeyboard(
                visible = true,
                action = {
                    keyBoardAction.invoke(Pair(data.id, bindingAdapterPosition))
                },
            )
        }
        binding.removeBetBuilderImg.setOnClickListener {
            deleteAction.invoke(data.deletionForBetBuilder)
        }
        binding.selectionLayout.visibility = data.selectionVisibility
        binding.betSlipBetBuilderHeader.selectionCheckBox.visibility =
            data.selectionBoxVisibility
        binding.betSlipBetBuilderHeader.selectionCheckBox.isChecked = data.isSelected
        // After inverting the box's checked state, reports the selection id, then sends Pair(null,
        // null) through keyBoardAction, the same signal submit sends.
        binding.betSlipBetBuilderHeader.selectionCheckBox.setOnClickListener {
            binding
                .betSlipBetBuilderHeader
                .selectionCheckBox
                .isChecked = binding
                .betSlipBetBuilderHeader
                .selectionCheckBox
                .isChecked
                .not()
            selectionAction.invoke(data.betSlipSelectionBetBuilder.id)
            keyBoardAction.invoke(Pair(null, null))
        }
        binding.imgBanker.setOnClickListener {
            bankerAction.invoke(data.betSlipSelectionBetBuilder.id)
        }
        binding.betSlipBetBuilderHeader.titleBet.setTextColor(
            ContextCompat.getColor(
                context,
                data.titleBetColor
            )
        )
        binding.singleSelectionBBLayout.visibility = data.warningLayoutVisibility
        binding.optionsBet.text = context.getString(
            R.string.choices, data.itemsSize
        )
        binding.imgArrow.rotation = data.rotation
        binding.cardViewChoices.setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                data.dropDownChoicesColor
            )
        )
        binding.cardViewChoices.visibility = data.dropDownChoicesVisibility
        binding.cardViewChoices.setOnClickListener {
            // A null id drops the click without calling expandOptions.
            expandOptions.invoke(data.id ?: return@setOnClickListener)
        }
        binding.oddImgState.visibility = data.oddChangeVisibility.oddImgState
        binding.betSlipOddPrice.setTextColor(
            ContextCompat.getColor(
                context,
                data.oddChangeVisibility.betSlipOddPriceColor
            )
        )
        // With a null icon, the image view keeps whatever resource it last had.
        data.oddChangeVisibility.oddImgStateIcon?.let {
            binding.oddImgState.setImageResource(it)
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * Reads the stored model and applies its rules in order: locked, delete at zero, submit, then
     * edit and save.
     */
    override fun onKeyClick(value: String) {
        data?.let {
            // A locked bet ignores every key, submit included.
            if (it.isLocked) return
            // The zero check uses the model's amount, not the text on screen.
            if (value == itemView.context.getString(R.string.keyboard_tag_delete) && it.amount == 0.0) return
            // Submit saves the model's amount, not the edited text. A null id returns before the
            // keyboard is hidden.
            if (value == itemView.context.getString(R.string.keyboard_tag_submit)) {
                saveAmountAction.invoke(Pair(it.id ?: return, it.amount))
                binding.betSlipSortKeyBoard.handleKeyboard(visible = false)
                keyBoardAction.invoke(Pair(null, null))
                return
            }
            // A "+" key adds its step to the current value; for example, 5.0 with "+10" becomes
            // "15.0".
            if (value.startsWith("+")) {
                val sum = binding.betSlipBetPrice.priceValue + value.removePrefix("+").toDouble()
                binding.betSlipBetPrice.setTextToOverride(
                    amount = sum.toString(),
                )
            } else {
                binding.betSlipBetPrice.text = value
            }
            // If the shown text equals the price after removeTrailingZeros, nothing is saved.
            if (binding.betSlipBetPrice.text.toString() ==
                it.price.toString().removeTrailingZeros()
            ) {
                return
            }
            // A null id skips the save.
            saveAmountAction.invoke(
                Pair(
                    it.id ?: return,
                    binding.betSlipBetPrice.priceValue
                )
            )
        }
    }

    override fun onDeleteAll(showHint: Boolean) {
    }
}
