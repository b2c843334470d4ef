package norbevel.novi.sportsbook.ui.adapters.binders

import android.view.View

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderV2BetSectionBindersBinding
import norbevel.novi.sportsbook.ui.views.OddViewModel

/**
 * One row of up to three odd buttons under an optional caption (a market name or the versus
 * caption of a row). section turns the bound model into its odds and caption. A row without odds
 * (the market is missing for this match) keeps one empty, disabled button so the row keeps its
 * height.
 */
class BetSectionViewHolder<M>(
    val binding: HolderV2BetSectionBindersBinding,
    private val section: (M) -> Pair<List<OddViewModel?>?, String?>
) : BaseItemViewHolder<M>(binding.root) {

    override fun bind(data: M) {
        val (odds, caption) = section(data)
        val shown = odds?.takeIf { it.isNotEmpty() } ?: listOf(null)
        listOf(binding.betOne, binding.betTwo, binding.betThree).forEachIndexed { index, oddView ->
            oddView.visibility = if (index < shown.size) View.VISIBLE else View.GONE
            oddView.bind(shown.getOrNull(index))
        }
        binding.betVersusTitle.text = caption
        binding.betVersusTitle.visibility = if (caption.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
