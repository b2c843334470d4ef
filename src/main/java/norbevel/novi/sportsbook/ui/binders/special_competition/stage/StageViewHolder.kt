/*
 * Draws a stage card with a caption and a nested list of header, result and unreleased-knockout
 * rows. Each holder builds one adapter from the three row binders on its first bind and keeps it.
 * Later binds only set size, margins and caption and submit the new row list.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.StageBinderModel
import norbevel.novi.sportsbook.utils.mapToStringResource
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.disableChangeAnimation
import norbevel.novi.sportsbook.utils.extensions.dpToPx
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setWidth

/**
 *  ViewHolder class for stages
 */

class StageViewHolder(
    private val binding: CompetitionStageHolderBinding,
    private val onTeamClicked: (Int?) -> Unit
) :
    BaseItemViewHolder<StageBinderModel>(binding.root) {

    private var stageResultsAdapter: AdapterBinder? = null

    override fun bind(data: StageBinderModel) {
        // Without rootWidth, the card keeps whatever width it already has.
        data.rootWidth?.let { width ->
            binding.root.setWidth(width.toFloat().dpToPx())
        }
        binding.root.setMargins(left = 8f, right = 8f)
        binding.competitionStageCaption.text = data.stageCaptionKnown
            ?: context.getString(
                data.stageCaptionUnknown?.mapToStringResource() ?: R.string.empty
            )
        bindRecyclerView(data)
    }

    private fun bindRecyclerView(data: StageBinderModel) {
        // Building the adapter once per holder keeps the nested list from being rebuilt each time
        // the card is rebound.
        if (stageResultsAdapter == null) {
            stageResultsAdapter = getAdapterBinder(
                StageHeaderBinder(),
                StageResultBinder(onTeamClicked),
                KnockoutUnreleasedResultBinder()
            )
        }
        binding.competitionStageRecyclerView.apply {
            // Because the adapter is attached only when none is set, the animation and scrolling
            // setup also runs only once.
            if (adapter == null) {
                this.adapter = stageResultsAdapter
                disableChangeAnimation()
                isNestedScrollingEnabled = false
            }
        }
        stageResultsAdapter?.submitList(data.stageData)
    }
}
