/*
 * Shows one previous-match result as a background drawable and a text, both resolved from resource
 * ids in the model on each bind.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderTeamStatisticsPreviousResultsBinding
import norbevel.novi.sportsbook.models.special_competition.PreviousMatchesResultsViewModel

class TeamStatisticsPreviousMatchesResultsBinderViewHolder(
    private val binding: HolderTeamStatisticsPreviousResultsBinding
) : BaseItemViewHolder<PreviousMatchesResultsViewModel>(binding.root) {

    override fun bind(data: PreviousMatchesResultsViewModel) {
        // The drawable is set as the view's background, not as its image source.
        binding.previousMatchImageResult.background =
            ContextCompat.getDrawable(context, data.backgroundImage)
        binding.previousMatchTextResult.text = context.getString(data.imageText)
    }
}
