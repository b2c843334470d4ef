/*
 * Turns CouponTitleModelSpecial items into special-competition cards. createViewHolder inflates
 * the card and passes both callbacks to PreLiveSpecialCouponViewHolder, and bindViewHolder hands
 * each model to that holder. The two comparison methods decide whether a list update keeps,
 * rebinds or replaces a card.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.PreLiveCouponSpecialHolderBinding
import norbevel.novi.sportsbook.models.local.prelive.CouponTitleModelSpecial

/**
 * The card of a special competition among the selected coupon leagues. Its tick removes the
 * competition; a tap on the card selects it.
 */
class PreLiveCouponBinderSpecial(
    private val removeCompetition: (Int?) -> Unit,
    private val itemClicked: (Int?) -> Unit
) : BaseItemViewBinder<CouponTitleModelSpecial, PreLiveSpecialCouponViewHolder>(CouponTitleModelSpecial::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = PreLiveCouponSpecialHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PreLiveSpecialCouponViewHolder(binding, removeCompetition, itemClicked)
    }

    override fun bindViewHolder(model: CouponTitleModelSpecial, viewHolder: PreLiveSpecialCouponViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Cards are matched by id alone. The same id with other fields changed counts as the same card
     * with new contents, which the full equality check below catches.
     */
    override fun areItemsTheSame(oldItem: CouponTitleModelSpecial, newItem: CouponTitleModelSpecial): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: CouponTitleModelSpecial, newItem: CouponTitleModelSpecial): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.pre_live_coupon_special_holder
}
