/*
 * Binds a special-coupon competition card from CouponTitleModelSpecial: sport icon, competition
 * name, country label, state overlays and card elevation. Two click targets pass the item's id,
 * the tick to removeCompetition and the item view to itemClicked. Both listeners are rebuilt on
 * each bind, so they carry the current item's id.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.View

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.PreLiveCouponSpecialHolderBinding
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelSpecial
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

class PreLiveSpecialCouponViewHolder(
    private val binding: PreLiveCouponSpecialHolderBinding,
    val removeCompetition: (pos: Int) -> Unit, val itemClicked: (item: Int) -> Unit
) : BaseItemViewHolder<CouponTitleModelSpecial>(binding.root) {

    override fun bind(data: CouponTitleModelSpecial) {
        binding.sportIcon.load(imageUrl = data.iconUrl)
        // The same alpha is applied to the icon and the competition name, so they fade together.
        binding.sportIcon.alpha = data.alpha

        binding.eventId.text = data.competition
        binding.eventId.alpha = data.alpha

        binding.countryId.text = data.country
        binding.countryId.visibility = data.countryLabelVisibility

        binding.icnClose.visibility = data.shouldShowXIcon
        // The model supplies the visibility of each state view, so it decides which state overlay
        // appears.
        binding.stateNormal.visibility = data.stateNormalVisibility
        binding.stateToBeDeleted.visibility = data.stateDeleteVisibility
        binding.disabledState.visibility = data.stateDisabledVisibility
        binding.icnClose.visibility = data.shouldShowCloseIcon

        // Both the card's cardElevation and its view elevation get the same model value.
        binding.cardView.cardElevation = data.cardElevation
        binding.cardView.elevation = data.cardElevation

        binding.icnClose.visibility = View.INVISIBLE

        binding.imgTick.setSafeOnClickListener {
            removeCompetition.invoke(data.id)
        }
        binding.itemId.setSafeOnClickListener {
            itemClicked.invoke(data.id)
        }
    }

}
