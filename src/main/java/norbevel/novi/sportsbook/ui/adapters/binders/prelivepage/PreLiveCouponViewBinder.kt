package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.data_factories.StateLeague
import norbevel.novi.sportsbook.databinding.PreLiveCouponHolderBinding
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelItem

/**
 * The cards of the leagues selected in the coupon, at the top of the coupon events page.
 * changeState asks for the league's card to switch between normal and to-be-deleted, removeLeague
 * removes the league, selectLeague shows another league, and loadRelated opens the related
 * leagues sheet.
 */
class PreLiveCouponViewBinder(
    private val changeState: (Pair<CouponTitleModelItem, StateLeague>) -> Unit,
    private val removeLeague: (Int?) -> Unit,
    private val selectLeague: (Int?) -> Unit,
    private val loadRelated: (Unit) -> Unit
) : BaseItemViewBinder<CouponTitleModelItem, PreLiveCouponViewHolder>(CouponTitleModelItem::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PreLiveCouponHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreLiveCouponViewHolder(binding, changeState, removeLeague, selectLeague, loadRelated)
    }

    override fun bindViewHolder(model: CouponTitleModelItem, viewHolder: PreLiveCouponViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: CouponTitleModelItem, newItem: CouponTitleModelItem): Boolean =
        oldItem.marketViewGroupId == newItem.marketViewGroupId

    override fun areContentsTheSame(oldItem: CouponTitleModelItem, newItem: CouponTitleModelItem): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.pre_live_coupon_holder
}
