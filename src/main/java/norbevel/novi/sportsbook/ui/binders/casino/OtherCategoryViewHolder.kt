/*
 * Binds one casino category tile: loads two SVG images, shows the caption and a game count, and
 * reports the category's sysname and caption through onAllClick when the tile is tapped.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.OtherCategoryModelHolderBinding
import norbevel.novi.sportsbook.models.casino.models.OtherCategoryModel
import norbevel.novi.sportsbook.utils.extensions.loadSvg
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

class OtherCategoryViewHolder(val binding : OtherCategoryModelHolderBinding,
                              private val onAllClick: (Pair<String?, String?>) -> Unit):
    BaseItemViewHolder<OtherCategoryModel>(binding.root) {

    override fun bind(data: OtherCategoryModel) {

        binding.imgCategory.loadSvg( data.imageUrl)
        binding.imageBackground.loadSvg(data.otherCategoriesImage)

        binding.gameCaption.text = data.caption
        // Joins the count with the localized games label, so 12 shows as the number, a space, then
        // that label.
        binding.providerGameCaption.text = "${data.totalGames} ${context.getString(R.string.games)}"

        binding.root.setSafeOnClickListener {
            onAllClick(Pair(data.sysname, data.caption))
        }
    }
}
