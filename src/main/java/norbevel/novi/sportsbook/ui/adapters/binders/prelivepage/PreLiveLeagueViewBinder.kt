/*
 * Binds LeagueModelItem headers. createViewHolder inflates holder_pre_live_league directly,
 * without view binding, and passes the view and the optional expandCollapseLeague callback to
 * PreLiveLeagueViewHolder. bindViewHolder then hands each model to that holder.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.local.prelive.LeagueModelItem

/**
 * The header row of a league in a pre-live list (name, time span, market-tag ribbon). The header
 * has no expand/collapse action here.
 */
class PreLiveLeagueViewBinder(
    private val expandCollapseLeague: ((Pair<Int, Int>) -> Unit)? = null
) : BaseItemViewBinder<LeagueModelItem, PreLiveLeagueViewHolder>(LeagueModelItem::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.holder_pre_live_league, parent, false)
        return PreLiveLeagueViewHolder(view, expandCollapseLeague)
    }

    override fun bindViewHolder(model: LeagueModelItem, viewHolder: PreLiveLeagueViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Headers are matched by marketId. Two headers sharing a marketId count as one item, and only
     * their contents are compared.
     */
    override fun areItemsTheSame(oldItem: LeagueModelItem, newItem: LeagueModelItem): Boolean =
        oldItem.marketId == newItem.marketId

    override fun areContentsTheSame(oldItem: LeagueModelItem, newItem: LeagueModelItem): Boolean = oldItem == newItem

    /**
     * The header layout id is also the item type, the same layout that createViewHolder inflates.
     */
    override fun getItemType(): Int = R.layout.holder_pre_live_league
}
