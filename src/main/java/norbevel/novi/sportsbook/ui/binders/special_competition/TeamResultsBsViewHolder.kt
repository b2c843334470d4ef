/*
 * Binds one past-match row with yellow and red card counts for both sides, the date, both
 * competitor names, two statistic pairs and an optional icon with a caption. bind runs bindCards,
 * then bindStatistics, then sets up the icon views. Each card Pair holds the yellow count first
 * and the red count second, both as strings.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.TeamResultsBsHolderBinding
import norbevel.novi.sportsbook.models.special_competition.TeamResultBsBinderModel
import norbevel.novi.sportsbook.utils.extensions.setMargins

class TeamResultsBsViewHolder(
    private val binding: TeamResultsBsHolderBinding
) : BaseItemViewHolder<TeamResultBsBinderModel>(binding.root) {

    override fun bind(data: TeamResultBsBinderModel) {
        bindCards(data)
        bindStatistics(data)

        with(binding.icon) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no
            // image.
            visibility = if (data.backgroundImage == null) View.INVISIBLE else View.VISIBLE
            data.backgroundImage?.let { setImageDrawable(AppCompatResources.getDrawable(context, it)) }
        }

        with(binding.iconText) {
            // The text follows the same rule: it is hidden but still takes its space when
            // imageText is null.
            visibility = if (data.imageText != null) View.VISIBLE else View.INVISIBLE
            data.imageText?.let { text = context.getString(it) }
        }
    }

    private fun bindCards(data: TeamResultBsBinderModel) {
        val homeYellowCards = data.homeCompetitorCards.first
        val homeRedCards = data.homeCompetitorCards.second
        val awayYellowCards = data.awayCompetitorCards.first
        val awayRedCards = data.awayCompetitorCards.second

        binding.root.setMargins(bottom = 1f)

        with(binding.competitorHomeYellowCard) {
            // A count is shown only when it is non-null, non-empty and not "0". For example, "2"
            // shows a yellow card with 2, while null, "" or "0" lead to setEmptyCard. The other
            // three cards use the same test.
            if (!homeYellowCards.isNullOrEmpty() && homeYellowCards != "0") {
                setYellowCard(this, homeYellowCards)
            } else {
                setEmptyCard(this)
            }
        }

        with(binding.competitorHomeRedCard) {
            if (!homeRedCards.isNullOrEmpty() && homeRedCards != "0") {
                setRedCard(this, homeRedCards)
            } else {
                setEmptyCard(this)
            }
        }

        with(binding.competitorAwayYellowCard) {
            if (!awayYellowCards.isNullOrEmpty() && awayYellowCards != "0") {
                setYellowCard(this, awayYellowCards)
            } else {
                setEmptyCard(this)
            }
        }

        with(binding.competitorAwayRedCard) {
            if (!awayRedCards.isNullOrEmpty() && awayRedCards != "0") {
                setRedCard(this, awayRedCards)
            } else {
                setEmptyCard(this)
            }
        }
    }

    private fun bindStatistics(data: TeamResultBsBinderModel) {
        binding.eventDate.text = data.eventDate

        with(binding.homeCompetitorName) {
            // With null as the family, the style int from the model, such as Typeface.BOLD, is
            // applied to the default typeface.
            setTypeface(null, data.homeCompetitorNameTypeFace)
            text = data.homeCompetitorName
        }

        with(binding.awayCompetitorName) {
            setTypeface(null, data.awayCompetitorNameTypeFace)
            text = data.awayCompetitorName
        }

        // Only the away first statistic takes a visibility from the model, and the home one is not
        // changed here.
        binding.awayCompetitorStatistic1.visibility = data.awayCompetitorStat1Visibility

        binding.homeCompetitorStatistic1.text = data.homeCompetitorStat1
        binding.awayCompetitorStatistic1.text = data.awayCompetitorStat1
        binding.homeCompetitorStatistic2.text = data.homeCompetitorStat2
        binding.awayCompetitorStatistic2.text = data.awayCompetitorStat2
    }
}
