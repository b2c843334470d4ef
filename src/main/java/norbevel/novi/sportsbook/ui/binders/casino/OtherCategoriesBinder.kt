/*
 * Plugs OtherCategoriesModel into the adapter framework: inflates other_categories_holder, builds
 * an OtherCategoriesViewHolder carrying onAllClick, and hands each model to that holder's bind.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.OtherCategoriesHolderBinding
import norbevel.novi.sportsbook.models.casino.models.OtherCategoriesModel

class OtherCategoriesBinder(private val onAllClick: ((Pair<String?, String?>) -> Unit)) : BaseItemViewBinder<OtherCategoriesModel, OtherCategoriesViewHolder>(OtherCategoriesModel::class.java) {

    /**
     * Any old and new model count as the same item, so the equals check below alone decides
     * whether the row is rebound.
     */
    override fun areItemsTheSame(oldItem: OtherCategoriesModel, newItem: OtherCategoriesModel): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: OtherCategoriesModel, newItem: OtherCategoriesModel): Boolean {
        return oldItem == newItem
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = OtherCategoriesHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OtherCategoriesViewHolder(binding,onAllClick)
    }

    override fun bindViewHolder(model: OtherCategoriesModel, viewHolder: OtherCategoriesViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * The layout resource id doubles as the view type for this model.
     */
    override fun getItemType(): Int = R.layout.other_categories_holder

}
