/*
 * Binds a coupon league row and routes its two actions back to the caller. The binder passes both
 * callbacks into each holder it creates, and bind wires them to the current model every time. Rows
 * are matched across updates by marketViewGroupId and redrawn when the model's equality differs.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCouponLeagueBinding
import norbevel.novi.sportsbook.models.coupon.CouponLeagueModel
import norbevel.novi.sportsbook.utils.extensions.load
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

import novi.bluebrown.library.sportsbook.SportsUtils

/**
 * A league of the coupon: its flag, name and region, and a check box. The check box adds the
 * league to the multi-league coupon or takes it out (addRemoveMultiple); a tap on the row opens
 * the league's events (openLeague).
 */
class LeagueCouponBinder(
    private val addRemoveMultiple: (CouponLeagueModel) -> Unit,
    private val openLeague: (CouponLeagueModel?) -> Unit
) : BaseItemViewBinder<CouponLeagueModel, LeagueCouponBinder.ViewHolder>(CouponLeagueModel::class.java) {

    class ViewHolder(
        private val binding: HolderCouponLeagueBinding,
        private val addRemoveMultiple: (CouponLeagueModel) -> Unit,
        private val openLeague: (CouponLeagueModel?) -> Unit
    ) : BaseItemViewHolder<CouponLeagueModel>(binding.root) {

        override fun bind(data: CouponLeagueModel) {
            // A missing regionImageId is passed to SportsUtils.getImageUrl as 0.
            binding.leagueFlag.load(imageUrl = SportsUtils.getImageUrl(data.regionImageId ?: 0))
            binding.leagueCaption.text = data.caption
            binding.regionCaption.text = data.regionCaption
            // The old listener is removed before isChecked is set. Otherwise restoring the model's
            // state would call addRemoveMultiple, possibly with the league this recycled holder
            // showed before. The listener is then attached again for the current league.
            binding.leagueCheckBox.setOnCheckedChangeListener(null)
            binding.leagueCheckBox.isChecked = data.isSelected
            // The new checked state is ignored: each toggle reports the league, and deciding
            // whether to add or remove it is left to addRemoveMultiple.
            binding.leagueCheckBox.setOnCheckedChangeListener { _, _ -> addRemoveMultiple(data) }
            binding.root.setSafeOnClickListener { openLeague(data) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            HolderCouponLeagueBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            addRemoveMultiple,
            openLeague
        )

    override fun bindViewHolder(model: CouponLeagueModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: CouponLeagueModel, newItem: CouponLeagueModel): Boolean =
        oldItem.marketViewGroupId == newItem.marketViewGroupId

    override fun areContentsTheSame(oldItem: CouponLeagueModel, newItem: CouponLeagueModel): Boolean = oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_coupon_league
}
