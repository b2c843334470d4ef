/*
 * Supplies the RecyclerView item type for bet builder accumulator rows. It inflates the row
 * layout, builds a BetSlipBetBuilderAccumulatorViewHolder that receives all six callbacks, and
 * hands binding to that holder. The list adapter uses the class check and equality below to decide
 * whether an existing row can be reused and whether it must be rebound.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.BetslipBetBuilderAccumulatorHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetBuilderMultipleModel
import norbevel.novi.sportsbook.models.betslip2.BetSlipRemoveItemModel

class BetBuilderAccumulatorBinder(
    private val saveAmountAction: ((value: Pair<String, Double>) -> Unit),
    private val keyBoardAction: ((value: Pair<String?, Int?>) -> Unit),
    private val deleteAction: ((value: BetSlipRemoveItemModel) -> Unit),
    private val selectionAction: ((value: String) -> Unit),
    private val bankerAction: ((value: String) -> Unit),
    private val expandOptions: ((value: String) -> Unit)
) : BaseItemViewBinder<BetBuilderMultipleModel, BetSlipBetBuilderAccumulatorViewHolder>(
    BetBuilderMultipleModel::class.java
) {

    override fun bindViewHolder(
        model: BetBuilderMultipleModel,
        viewHolder: BetSlipBetBuilderAccumulatorViewHolder
    ) {
        viewHolder.bind(model)
    }

    /**
     * The row is inflated with attachToParent false because the RecyclerView adds it itself; every
     * holder this binder creates shares the same six callbacks.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = BetslipBetBuilderAccumulatorHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BetSlipBetBuilderAccumulatorViewHolder(
            binding, saveAmountAction,
            keyBoardAction, deleteAction, selectionAction, bankerAction, expandOptions
        )
    }

    /**
     * Only the runtime class is compared, so any two BetBuilderMultipleModel items count as the
     * same row; a change in their data is caught only by areContentsTheSame.
     */
    override fun areItemsTheSame(
        oldItem: BetBuilderMultipleModel,
        newItem: BetBuilderMultipleModel
    ): Boolean {
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: BetBuilderMultipleModel,
        newItem: BetBuilderMultipleModel
    ): Boolean {
        return oldItem == newItem
    }

    /**
     * The layout resource id doubles as the view type, which keeps these rows apart from rows of
     * other binders in the same adapter.
     */
    override fun getItemType(): Int = R.layout.betslip_bet_builder_accumulator_holder
}
