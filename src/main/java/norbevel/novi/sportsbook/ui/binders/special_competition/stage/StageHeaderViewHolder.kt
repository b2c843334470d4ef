/*
 * Fills the header row of a stage table with up to three column titles. When the model carries a
 * conformer, it also shows or hides the second and third columns.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageHeaderHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.StageHeaderBinderModel
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.toggleView

class StageHeaderViewHolder(private val binding: CompetitionStageHeaderHolderBinding) :
    BaseItemViewHolder<StageHeaderBinderModel>(binding.root) {

    override fun bind(data: StageHeaderBinderModel) {
        binding.run {
            root.setMargins(bottom = 1f)
            // Text takes priority; the string resource is only the fallback
            headerItem1.text = data.headerItem1Text
                ?: context.getString(data.headerItem1IntText ?: R.string.empty)
            // Unlike the first column, columns two and three have no plain-text option, so a null
            // resource id shows R.string.empty.
            headerItem2.text = context.getString(data.headerItem2Text ?: R.string.empty)
            headerItem3.text = context.getString(data.headerItem3Text ?: R.string.empty)
        }

        // With no conformer, the visibility of these views is left as it was last set on this
        // holder.
        data.competitionStageHeaderConformer?.let { competitionStageHeaderConformer ->
            binding.headerItem2.toggleView(competitionStageHeaderConformer.secondItemVisibility)
            // The border and the third title share one flag, so they appear and disappear
            // together.
            binding.border.toggleView(competitionStageHeaderConformer.thirdItemVisibility)
            binding.headerItem3.toggleView(competitionStageHeaderConformer.thirdItemVisibility)
        }
    }
}
