/*
 * Binds one selection inside a bet builder: its texts, the colors from titleBetColor, and which
 * step-sequence and non-combinable views are visible. The delete icon works only when isActive is
 * exactly true, so null counts as inactive. A tap sends the bet instance id and the selection id
 * to the owner.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.BetBuilderItemHolderBinding
import norbevel.novi.sportsbook.models.betslip.BetBuilderItemModel

class BetSlipBetBuilderItemViewHolder(
    val binding: BetBuilderItemHolderBinding,
    private val deleteActionBetBuilderItem: (Pair<String, String?>) -> Unit,
) : BaseItemViewHolder<BetBuilderItemModel>(binding.root) {

    override fun bind(data: BetBuilderItemModel) {
        binding.selectionLayout.visibility = data.selectionVisibility
        binding.textInput.text = data.userSelection
        binding.textInput.setTextColor(ContextCompat.getColor(context, data.titleBetColor))
        binding.textInputBet.setTextColor(ContextCompat.getColor(context, data.titleBetColor))
        binding.textInputBet.text = data.betCaption
        binding.stepSequence.visibility = data.stepSequenceVisibility
        binding.stepSequencePadding.visibility = data.stepSequencePadding
        binding.stepSequenceFirst.visibility = data.visibilityOfFirstView
        binding.nonCombinedView.visibility = data.nonCombinableVisibility
        binding.nonCombinedLayout.visibility = data.nonCombinableVisibility
        // isActive is nullable, so comparing it with true turns null into disabled.
        binding.imageEndInput.isEnabled = data.isActive == true
        // The pair carries betIntanceId first, then the nullable selectionId.
        binding.imageEndInput.setOnClickListener {
            deleteActionBetBuilderItem.invoke(
                Pair(
                    data.betIntanceId,
                    data.selectionId,
                )
            )
        }
    }
}
