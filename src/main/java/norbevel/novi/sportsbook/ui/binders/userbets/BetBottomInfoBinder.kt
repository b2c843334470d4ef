/*
 * Supplies the RecyclerView adapter with the bottom info row of a user bet, made from the layout
 * id that getItemType returns. Each new view holder gets the same share, notification-toggle and
 * rebet callbacks and the hint helper; binding is left to the holder. List diffing counts two rows
 * as the same bet when their issued ids match, and redraws a row when its models are not equal.
 */
package norbevel.novi.sportsbook.ui.binders.userbets

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.app_hint.conformer.HintConformer
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderUserBetsBottomInfoBinding
import norbevel.novi.sportsbook.models.userbets.BetBottomInfoBinderModel

class BetBottomInfoBinder(private val shareAction: (issueId: Int?) -> Unit,
                          private val toggleBetNotification: (pair: Pair<Int?, Boolean>) -> Unit,
                          private val rebetClickAction: (issueId: Int?) -> Unit,
                          private val hintConformer: HintConformer): BaseItemViewBinder<BetBottomInfoBinderModel, BetBottomInfoViewHolder>(BetBottomInfoBinderModel::class.java){

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding  = HolderUserBetsBottomInfoBinding.inflate(inflater, parent, false)
        // The callbacks are handed on at creation, so every holder this binder makes reports to
        // the same three actions.
        return BetBottomInfoViewHolder(shareAction,toggleBetNotification,rebetClickAction,hintConformer,binding)
    }

    override fun bindViewHolder(model: BetBottomInfoBinderModel, viewHolder: BetBottomInfoViewHolder) = viewHolder.bind(model)

    override fun areItemsTheSame(oldItem: BetBottomInfoBinderModel, newItem: BetBottomInfoBinderModel): Boolean {
        // Two null ids also compare equal here, so rows without an id are treated as the same
        // item.
        return oldItem.betBottomInfoConformer.idIssued == newItem.betBottomInfoConformer.idIssued
    }

    override fun areContentsTheSame(oldItem: BetBottomInfoBinderModel, newItem: BetBottomInfoBinderModel): Boolean {
        // Relies on the model's own equals, so any field it compares triggers a rebind.
        return oldItem == newItem
    }

    override fun getItemType()= R.layout.holder_user_bets_bottom_info
}
