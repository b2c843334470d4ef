/*
 * Plugs single OtherCategoryModel items into the nested list of OtherCategoriesViewHolder:
 * inflates other_category_model_holder, creates an OtherCategoryViewHolder with onAllClick, and
 * forwards each model to its bind.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.OtherCategoryModelHolderBinding
import norbevel.novi.sportsbook.models.casino.models.OtherCategoryModel

class OtherCategoryBinder(private val onAllClick: ((Pair<String?, String?>) -> Unit)) : BaseItemViewBinder<OtherCategoryModel, OtherCategoryViewHolder>(OtherCategoryModel::class.java) {

    /**
     * Every pair of items is treated as the same item, leaving areContentsTheSame to decide
     * through the model's equals.
     */
    override fun areItemsTheSame(oldItem: OtherCategoryModel, newItem: OtherCategoryModel): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: OtherCategoryModel, newItem: OtherCategoryModel): Boolean {
        return oldItem == newItem
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = OtherCategoryModelHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OtherCategoryViewHolder(binding,onAllClick)
    }

    override fun bindViewHolder(model: OtherCategoryModel, viewHolder: OtherCategoryViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * The layout resource id is used as the item view type.
     */
    override fun getItemType(): Int = R.layout.other_category_model_holder

}
