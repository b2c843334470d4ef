/*
 * Shows the "other categories" row: a horizontal list of category items under a header with a
 * fixed title and the total layout count. On the first bind the holder builds a nested adapter
 * with OtherCategoryBinder and a horizontal LinearLayoutManager. It keeps both, so rebinds only
 * submit the new categories and update the texts. Taps on the nested items go to onAllClick.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.AdapterBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.OtherCategoriesHolderBinding
import norbevel.novi.sportsbook.models.casino.models.OtherCategoriesModel
import norbevel.novi.sportsbook.utils.extensions.getAdapterBinder

class OtherCategoriesViewHolder(
    val binding: OtherCategoriesHolderBinding,
    private val onAllClick: ((Pair<String?, String?>) -> Unit),
) : BaseItemViewHolder<OtherCategoriesModel>(binding.root) {

    /**
     * Built on the first bind and reused by every later bind of this holder.
     */
    private var adapterBinder: AdapterBinder? = null

    override fun bind(data: OtherCategoriesModel) {
        if (adapterBinder == null) {
            adapterBinder = getAdapterBinder(
                OtherCategoryBinder(onAllClick)
            )
        }
        // Installed only when none is set, so a recycled holder keeps its existing manager and
        // scroll state.
        if (binding.recyclerOtherCategories.layoutManager == null) {
            binding.recyclerOtherCategories.layoutManager =
                LinearLayoutManager(
                    binding.recyclerOtherCategories.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
        }

        if (binding.recyclerOtherCategories.adapter == null) {
            binding.recyclerOtherCategories.adapter = adapterBinder
        }

        adapterBinder?.submitList(data.categories)
        // The title comes from a string resource, not from the model.
        binding.categoryTextView.text = context.getString(R.string.other_categories)
        binding.textNumberOfGames.text = data.totalLayouts
    }

}
