package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.View

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderHeadlinePromoV2Binding
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.managers.GA4EventName
import norbevel.novi.sportsbook.managers.GA4ScreenName
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular
import norbevel.novi.sportsbook.models.local.prelive.HeadLinePromotion
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A promotion card of the headlines carousel: image, title, description and its button. The button
 * opens the popular filter the promotion points at and is hidden when it points at none; the tap
 * is tracked as a navigation click from the carousel.
 */
class HeadLinePromotionViewHolder(
    private val binding: HolderHeadlinePromoV2Binding,
    private val popularAction: (FilterItemModelPopular) -> Unit,
    private val GA4Analytics: GA4Analytics
) : BaseItemViewHolder<HeadLinePromotion>(binding.root) {

    override fun bind(data: HeadLinePromotion) {
        binding.promoImage.load(imageUrl = data.imageUrl)
        binding.promoTitle.text = data.title
        binding.promoDescription.text = data.description
        binding.promoDescription.visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.promoButton.text = data.buttonCaption

        val filter = data.filter
        binding.promoButton.visibility = if (filter == null) View.GONE else View.VISIBLE
        // The listener is set on every bind so a recycled card opens the promotion it shows now.
        binding.promoButton.setSafeOnClickListener {
            filter ?: return@setSafeOnClickListener
            GA4Analytics.trackGA4Event(
                GA4EventName.navigation_click,
                screen_name = GA4ScreenName.Sportsbook,
                params = mapOf(
                    "navigation_click_text" to (data.buttonCaption ?: ""),
                    "navigation_type" to "headline_promotion",
                    "navigation_click_to" to (data.title ?: ""),
                    "navigation_click_from" to GA4ScreenName.Sportsbook.text
                )
            )
            popularAction(filter)
        }
    }
}
