package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.View

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.data_factories.StateLeague
import norbevel.novi.sportsbook.databinding.PreLiveCouponHolderBinding
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelItem
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * One selected league card. A tap on a league that is not shown selects it; a tap on the shown
 * league switches it between normal and to-be-deleted, and in the to-be-deleted state its tick
 * removes it. The arrow opens the related leagues when the league has any.
 */
class PreLiveCouponViewHolder(
    private val binding: PreLiveCouponHolderBinding,
    private val changeState: (Pair<CouponTitleModelItem, StateLeague>) -> Unit,
    private val removeLeague: (Int?) -> Unit,
    private val selectLeague: (Int?) -> Unit,
    private val loadRelated: (Unit) -> Unit
) : BaseItemViewHolder<CouponTitleModelItem>(binding.root) {

    override fun bind(data: CouponTitleModelItem) {
        binding.sportIcon.load(imageUrl = data.iconUrl)
        binding.sportIcon.alpha = data.alpha
        binding.eventId.text = data.competition
        binding.eventId.alpha = data.alpha
        binding.countryId.text = data.country
        binding.countryId.visibility = data.countryLabelVisibility

        binding.stateNormal.visibility = data.stateNormalVisibility
        binding.stateToBeDeleted.visibility = data.stateDeleteVisibility
        binding.disabledState.visibility = data.stateDisabledVisibility
        binding.icnClose.visibility = data.shouldShowCloseIcon
        binding.relatedLeagues.visibility = if (data.isRelated) View.VISIBLE else View.GONE

        binding.cardView.cardElevation = data.cardElevation
        binding.cardView.elevation = data.cardElevation

        binding.itemId.setSafeOnClickListener {
            if (!data.isStateSelected) {
                selectLeague(data.marketViewGroupId)
            } else {
                changeState(
                    Pair(data, if (data.isStateToBeDeleted) StateLeague.NORMAL else StateLeague.TO_BE_DELETED)
                )
            }
        }
        binding.imgTick.setSafeOnClickListener {
            removeLeague(data.marketViewGroupId)
        }
        binding.relatedLeagues.setSafeOnClickListener {
            loadRelated(Unit)
        }
    }
}
