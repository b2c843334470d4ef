/*
 * Fills a knockout row whose result is not yet out. The title always comes from a string resource.
 * The subtitle is either ready text from the model or a resource picked from an unknown-subtitle
 * value.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.KnockoutUnreleasedResultHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.KnockoutUnreleasedResultBinderModel
import norbevel.novi.sportsbook.utils.mapToStringResource
import norbevel.novi.sportsbook.utils.extensions.setMargins

/**
 *  ViewHolder for unreleased results
 */

class KnockoutUnreleasedResultViewHolder(
    private val binding: KnockoutUnreleasedResultHolderBinding
) :
    BaseItemViewHolder<KnockoutUnreleasedResultBinderModel>(binding.root) {

    override fun bind(data: KnockoutUnreleasedResultBinderModel) {
        binding.root.setMargins(bottom = 1f)
        binding.title.text = context.getString(data.resultTitle)
        binding.subtitle.text = data.run {
            // An empty string counts as missing, so resultSubtitleKnown = "" falls through to the
            // unknown branch. If resultSubtitleUnKnown is also null, R.string.empty is shown.
            if (data.resultSubtitleKnown.isNullOrEmpty())
                context.getString(
                    data.resultSubtitleUnKnown?.mapToStringResource()
                        ?: R.string.empty
                )
            else
                resultSubtitleKnown
        }
    }
}
