/*
 * Shows a horizontal carousel of competition-stage chips inside one list row. On the first bind
 * the holder builds an adapter binder around ChipBinder, which receives onChipClicked, and
 * attaches it to the nested RecyclerView. Every bind, including a rebind of the same holder, then
 * submits the new chip list and scrolls to the selected chip.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.SpecialCompetitionStagesChipsCarouselHolderBinding
import norbevel.novi.sportsbook.models.special_competition.ChipsCarouseBinderModel
import norbevel.novi.sportsbook.utils.delegates.special_competition.CompetitionStage
import norbevel.novi.sportsbook.utils.extensions.disableChangeAnimation
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder
import norbevel.novi.sportsbook.utils.extensions.setMargins

class ChipsCarouselViewHolder(
    private val binding: SpecialCompetitionStagesChipsCarouselHolderBinding,
    private val onChipClicked: (CompetitionStage) -> Unit
) : BaseItemViewHolder<ChipsCarouseBinderModel>(binding.root) {

    /**
     * Null until the first bind and kept afterwards, so rebinds reuse the same adapter and the
     * same click callback.
     */
    private var adapterBinder: AdapterBinder? = null

    override fun bind(data: ChipsCarouseBinderModel) {
        bindRecyclerView(data)
    }

    private fun bindRecyclerView(data: ChipsCarouseBinderModel) = binding.
        root.apply {
            setMargins(bottom = 18f)
            if (adapterBinder == null)
                adapterBinder = getAdapterBinder(
                    ChipBinder(
                        onChipClicked
                    )
                )
            binding.horizontalRecyclerView.apply {
                // Attaching only while no adapter is set keeps a rebind from replacing the nested
                // list's adapter.
                if(adapter == null) {
                    adapter = adapterBinder
                    disableChangeAnimation()
                }

                adapterBinder?.submitList(data.listOfChips)
                // For example, a selectedChipPosition of 2 scrolls the carousel to the third chip.
                smoothScrollToPosition(data.selectedChipPosition)
            }
        }
}
