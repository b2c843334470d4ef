/*
 * Binds a section title row of the coupon league list by copying the model's title into the
 * layout's text view. Titles are matched across updates by their text.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCouponTitleBinding

/**
 * A section title of the coupon league list.
 */
class TitleCouponBinder :
    BaseItemViewBinder<TitleCouponBinderModel, TitleCouponBinder.ViewHolder>(TitleCouponBinderModel::class.java) {

    class ViewHolder(private val binding: HolderCouponTitleBinding) : BaseItemViewHolder<TitleCouponBinderModel>(binding.root) {

        override fun bind(data: TitleCouponBinderModel) {
            binding.titleText.text = data.title
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCouponTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: TitleCouponBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Identity is the title text itself: two sections with the same title, or two without one,
     * count as the same item.
     */
    override fun areItemsTheSame(oldItem: TitleCouponBinderModel, newItem: TitleCouponBinderModel): Boolean =
        oldItem.title == newItem.title

    /**
     * Since the model holds only the title, this is true whenever areItemsTheSame is.
     */
    override fun areContentsTheSame(oldItem: TitleCouponBinderModel, newItem: TitleCouponBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_coupon_title
}
