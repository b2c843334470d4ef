/*
 * Draws one competitor line of a stage table: flag, name, points and an odds cell, with the name
 * forwarding the team id on click. When the model carries a conformer, bindCommonViews then marks
 * the line as qualified or not and shows or hides the points and odds columns.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CompetitionStageResultHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.CompetitionStageResultBinderModel
import norbevel.novi.sportsbook.utils.delegates.special_competition.StageResultItemConformer
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView

class StageResultViewHolder(
    private val binding: CompetitionStageResultHolderBinding,
    val onTeamClicked: (Int?) -> Unit
) : BaseItemViewHolder<CompetitionStageResultBinderModel>(binding.root) {

    override fun bind(data: CompetitionStageResultBinderModel) {
        binding.apply {
            root.setMargins(bottom = 1f)
            with(competitorFlag) {
                // The flag is not clickable, so only the competitor name reports a team click.
                setIsClickable(false)
                this.load(
                    data.stageResultFlag,
                    R.drawable.ic_special_competition_team_place_holder,
                    R.drawable.ic_special_competition_team_place_holder
                )
            }
            competitorName.text = data.stageResultCompetitor
            groupItem2.text = data.stageResultPoints
            noviOdd.bind(data.betItemModel)

            // teamId may be null; the callback accepts Int? and receives the value as it is.
            competitorName.setSafeOnClickListener{
               onTeamClicked(data.teamId)
            }
        }
        data.stageResultConformer?.let { stageResultItemConformer ->
            bindCommonViews(stageResultItemConformer)
        }
    }

    private fun bindCommonViews(conformer: StageResultItemConformer) {
        // isQualified has three cases: true shows the qualified border, false shows the
        // disqualified view, and null shows neither.
        binding.qualifiedBorder.toggleView(conformer.isQualified == true)
        binding.disqualifiedView.toggleView(conformer.isQualified == false)
        binding.groupItem2.toggleView(conformer.secondItemVisibility)
        binding.border.toggleView(conformer.thirdItemVisibility)
        // The border and the odds cell share the third-column flag.
        binding.noviOdd.toggleView(conformer.thirdItemVisibility)
        // Only isQualified == false tints the row grey; true and null both give white.
        binding.root.backgroundTintList = ContextCompat.getColorStateList(
            context,
            if (conformer.isQualified == false)
                R.color.colorGrey
            else
                R.color.colorWhite
        )
    }
}
