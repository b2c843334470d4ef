/*
 * Supplies the competition_stage_header_holder row for StageHeaderBinderModel items.
 * createViewHolder inflates the binding into a StageHeaderViewHolder, and bindViewHolder forwards
 * the model to its bind. Identity is by class, so a new header replaces the old one in place. The
 * row is rebound whenever the header models are not equal.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageHeaderHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.StageHeaderBinderModel

/**
 * Binder of the header row of a stage table (date or team, points, winner or to qualify).
 */
class StageHeaderBinder :
    BaseItemViewBinder<StageHeaderBinderModel, StageHeaderViewHolder>(StageHeaderBinderModel::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        StageHeaderViewHolder(
            CompetitionStageHeaderHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun bindViewHolder(model: StageHeaderBinderModel, viewHolder: StageHeaderViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Every StageHeaderBinderModel counts as the same item, because only the class is compared.
     */
    override fun areItemsTheSame(oldItem: StageHeaderBinderModel, newItem: StageHeaderBinderModel): Boolean =
        oldItem::class.java == newItem::class.java

    /**
     * A header whose columns changed is detected here and rebound in place.
     */
    override fun areContentsTheSame(oldItem: StageHeaderBinderModel, newItem: StageHeaderBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.competition_stage_header_holder
}
