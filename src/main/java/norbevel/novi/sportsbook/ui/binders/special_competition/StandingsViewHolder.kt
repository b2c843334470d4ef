/*
 * Renders one row of a standings table, either the header row or a team row. isHeader decides
 * which of topView and bottomView is shown and how the caption text is produced. Every text column
 * then gets a font, a size in sp from textSize and black text. A click on the row reaches action
 * only when the model has a teamId.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderStandingsBinding
import norbevel.novi.sportsbook.models.special_competition.StandingsModel
import norbevel.novi.sportsbook.utils.mapToStringResource
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.toggleView

class StandingsViewHolder(
    val binding: HolderStandingsBinding,
    val action: (StandingsModel) -> Unit
) : BaseItemViewHolder<StandingsModel>(binding.root) {

    override fun bind(data: StandingsModel) {
        with(binding) {
            mainLayout.setBackgroundResource(data.mainBackgroundColor)

            // Exactly one of the two views is visible: topView for the header and bottomView for
            // team rows.
            topView.toggleView(data.isHeader)
            bottomView.toggleView(!data.isHeader)

            teamRanking.text = data.ranking
            teamRanking.typeface = ResourcesCompat.getFont(context, R.font.open_sans_regular)
            teamRanking.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
            teamRanking.setTextColor(context.getColor(R.color.black))

            // The image loads only when an id is present, while visibility follows
            // teamImageVisibility, so a missing id does not hide the view by itself.
            data.teamImageId?.let {
                teamImage.load(it)
            }

            teamImage.toggleView(data.teamImageVisibility)

            // Team rows show the caption text as it is. Header rows map that text to a string
            // resource and fall back to R.string.empty when the caption or the mapping is null.
            teamCaption.text = if (!data.isHeader) {
                data.teamCaption?.text
            } else {
                context.getString(data.teamCaption?.text?.mapToStringResource() ?: R.string.empty)
            }
            teamCaption.typeface = ResourcesCompat.getFont(context, data.mainFontFamily)
            teamCaption.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
            teamCaption.setTextColor(context.getColor(R.color.black))

            // A string resource in textInt takes precedence over plain text, and with neither the
            // column is cleared. Goals and points follow the same rule.
            teamMatches.text =
                data.matchesPlayed?.textInt?.let { context.getString(it) } ?: data.matchesPlayed?.text
            teamMatches.typeface = ResourcesCompat.getFont(context, data.secondaryFontFamily)
            teamMatches.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
            teamMatches.setTextColor(context.getColor(R.color.black))

            goals.text =
                data.goalsScored?.textInt?.let { context.getString(it) } ?: data.goalsScored?.text
            goals.typeface = ResourcesCompat.getFont(context, data.secondaryFontFamily)
            goals.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
            goals.setTextColor(context.getColor(R.color.black))

            points.text = data.points?.textInt?.let { context.getString(it) } ?: data.points?.text
            points.typeface = ResourcesCompat.getFont(context, data.mainFontFamily)
            points.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.textSize)
            points.setTextColor(context.getColor(R.color.black))

            // The listener is replaced on every bind, and a click on a row without a teamId does
            // nothing.
            root.setOnClickListener {
                if (data.teamId != null) {
                    action(data)
                }
            }
        }
    }

}
