/*
 * Registers competitor result rows with a list adapter. It inflates the result layout, builds a
 * StageResultViewHolder carrying the team-click callback and hands each model to that holder's
 * bind. StageViewHolder creates one of these per stage and passes its own callback through.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageResultHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.CompetitionStageResultBinderModel

class StageResultBinder(private val onTeamClicked: (Int?) -> Unit) :
    BaseItemViewBinder<CompetitionStageResultBinderModel, StageResultViewHolder>(
        CompetitionStageResultBinderModel::class.java
    ) {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CompetitionStageResultHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StageResultViewHolder(binding, onTeamClicked)
    }

    override fun bindViewHolder(
        model: CompetitionStageResultBinderModel,
        viewHolder: StageResultViewHolder
    ) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(
        oldItem: CompetitionStageResultBinderModel,
        newItem: CompetitionStageResultBinderModel
    ): Boolean {
        // Items match by class alone, so every result model is treated as the same item, and a
        // change in its fields is caught by the equals check below.
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: CompetitionStageResultBinderModel,
        newItem: CompetitionStageResultBinderModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun getItemType(): Int {
        // The layout id doubles as the view type.
        return R.layout.competition_stage_result_holder
    }
}
