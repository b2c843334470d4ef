/*
 * Fills a market section header row with a caption, an optional category icon and an optional more
 * container whose click reports the caption through onMoreClicked. Margins are set on each bind,
 * and the top margin comes from the model.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.MarketHeaderCaptionHolderBinding
import norbevel.novi.sportsbook.models.special_competition.MarketHeaderCaptionBinderModel
import norbevel.novi.sportsbook.utils.extensions.setMargins
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toggleView

class MarketHeaderCaptionViewHolder(
    private val binding: MarketHeaderCaptionHolderBinding,
    val onMoreClicked: (String?) -> Unit
) : BaseItemViewHolder<MarketHeaderCaptionBinderModel>(binding.root) {
    override fun bind(data: MarketHeaderCaptionBinderModel) {
        with(binding) {
            root.setMargins(top = data.marginTop, left = 8f, right = 8f)
            // Plain caption text wins; otherwise the captionLocal string resource is used, or
            // R.string.empty when both are null.
            captionTitle.text = data.caption
                ?: context.getString(data.captionLocal ?: R.string.empty)
            moreContainer.toggleView(data.showMoreVisibility)
            categoryIcon.toggleView(data.marketCategoryIcon != null)
            categoryIcon.apply {
                setImageDrawable(
                    ContextCompat.getDrawable(
                        this@MarketHeaderCaptionViewHolder.context,
                        data.marketCategoryIcon ?: return@apply
                    )
                )
                // The caption passed on can be null when the header text came from captionLocal
                // instead.
                moreContainer.setSafeOnClickListener {
                    onMoreClicked(data.caption)
                }
            }
        }
    }
}
