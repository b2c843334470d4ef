/*
 * Plugs stage cards into a list adapter. It inflates the stage layout, gives each new
 * StageViewHolder the team-click callback and forwards binding to it. The holder passes the same
 * callback on to its own inner result rows, so a click deep inside a stage reaches the owner of
 * this binder.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.StageBinderModel

/**
 *  Binder class for stages
 */

class StageBinder(private val onTeamClicked: (Int?) -> Unit) :
    BaseItemViewBinder<StageBinderModel, StageViewHolder>(StageBinderModel::class.java) {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CompetitionStageHolderBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return StageViewHolder(binding, onTeamClicked)
    }

    override fun bindViewHolder(model: StageBinderModel, viewHolder: StageViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(
        oldItem: StageBinderModel,
        newItem: StageBinderModel
    ): Boolean {
        // Only the runtime class is compared, so any two stage models count as the same item and
        // differences are left to areContentsTheSame.
        return oldItem::class.java == newItem::class.java
    }

    override fun areContentsTheSame(
        oldItem: StageBinderModel,
        newItem: StageBinderModel
    ): Boolean {
        return oldItem == newItem
    }

    override fun getItemType(): Int {
        return R.layout.competition_stage_holder
    }
}
