/*
 * Binds the stage chips of a special competition from ChipBinderModel items. The binder inflates
 * each chip with the onChipClicked callback. bind destructures the model into stage, caption
 * resource and selection, and chooses the text: the string resource when one is given, otherwise
 * the stage's sysname. Chips are identified by their stage, and they are rebound when the model
 * changes.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.SpecialCompetitionStageChipHolderBinding
import norbevel.novi.sportsbook.models.special_competition.ChipBinderModel
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A stage chip of a special competition (group stage, quarter finals, ...), drawn selected for the
 * stage shown. A tap reports the chip's stage; a chip without a known stage does nothing.
 */
class ChipBinder(
    private val onChipClicked: (CompetitionStage) -> Unit
) : BaseItemViewBinder<ChipBinderModel, ChipBinder.ViewHolder>(ChipBinderModel::class.java) {

    class ViewHolder(
        private val binding: SpecialCompetitionStageChipHolderBinding,
        private val onChipClicked: (CompetitionStage) -> Unit
    ) : BaseItemViewHolder<ChipBinderModel>(binding.root) {

        override fun bind(data: ChipBinderModel) {
            // The destructuring follows the model's component order (stage, caption, isSelected).
            // Reordering the model's constructor would silently swap these values.
            val (stage, caption, isSelected) = data
            // A caption resource wins over the stage name. With a null caption and a null stage
            // the text is set to null, which leaves the chip blank.
            binding.chipCaption.text = caption?.let { context.getString(it) } ?: stage?.sysname
            // isSelected may be null, and comparing it with true maps null to not selected. Both
            // the root and the caption are flagged, so each can pick its selected-state styling.
            binding.root.isSelected = isSelected == true
            binding.chipCaption.isSelected = isSelected == true
            binding.root.setSafeOnClickListener { stage?.let(onChipClicked) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(SpecialCompetitionStageChipHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false), onChipClicked)

    override fun bindViewHolder(model: ChipBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * component1 is the stage, so chips are the same item when their stages match, including two
     * chips that both have a null stage.
     */
    override fun areItemsTheSame(oldItem: ChipBinderModel, newItem: ChipBinderModel): Boolean =
        oldItem.component1() == newItem.component1()

    override fun areContentsTheSame(oldItem: ChipBinderModel, newItem: ChipBinderModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.special_competition_stage_chip_holder
}
