/*
 * Binds a market-group header. It sets the caption and rotates the expand/collapse icon by the
 * model's rotation. On a tap it sends the group's child ids paired with its group id to
 * expandCollapseAction.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.HolderGroupedExpandCollapseBinding
import norbevel.novi.sportsbook.models.local.prelive.GroupedExpandCollapseBinderModel
import norbevel.novi.sportsbook.utils.extensions.setMargins

class GroupedExpandCollapseViewHolder(
    private val binding: HolderGroupedExpandCollapseBinding,
    private val expandCollapseAction: (Pair<Set<Int>, Int>) -> Unit
) :
    BaseItemViewHolder<GroupedExpandCollapseBinderModel>(binding.root) {

    override fun bind(data: GroupedExpandCollapseBinderModel) {
        // The negative bottom margin pulls the following row up by 2 units so that it overlaps
        // this header.
        binding.root.setMargins(8f, 16f, 8f, -2f)
        binding.groupCaption.text = data.caption
        binding.groupExpandCollapseLayout.setOnClickListener {
            expandCollapseAction(Pair(data.marketViewGroupChildren, data.marketViewGroupId))
        }
        binding.groupExpandCollapseIcon.rotation = data.rotation
    }
}
