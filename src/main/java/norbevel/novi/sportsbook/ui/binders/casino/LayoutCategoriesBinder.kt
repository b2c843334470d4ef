/*
 * Adapter binder for category rows, each of which holds a nested horizontal game list. It creates
 * LayoutCategoryViewHolder with the paging and click callbacks it receives. It also keeps each
 * row's nested scroll position across recycling: the state is saved when a row is recycled and
 * restored once on the next bind at the same adapter position.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CasinoCategoryLayoutHolderBinding
import norbevel.novi.sportsbook.models.casino.models.GameDemoBottomSheetModel
import norbevel.novi.sportsbook.models.casino.models.LayoutModel

class LayoutCategoriesBinder(
    private val lastPageAction: ((Unit) -> Boolean)? = null,
    private val loadingAction: ((Unit) -> Boolean)? = null,
    private val loadNext: ((LayoutModel) -> Unit)? = null,
    private val onAllClick: (Pair<String?, String?>) -> Unit,
    private val onGameClick: (GameDemoBottomSheetModel) -> Unit
) : BaseItemViewBinder<LayoutModel,LayoutCategoryViewHolder>(LayoutModel::class.java){
    // Save scroll state for each RecyclerView
    private val scrollStates = mutableMapOf<Int, Parcelable?>()

    override fun getItemType(): Int  = R.layout.casino_category_layout_holder


    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = CasinoCategoryLayoutHolderBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return LayoutCategoryViewHolder(binding,lastPageAction,loadingAction,loadNext,onAllClick,onGameClick)
    }

    override fun bindViewHolder(model: LayoutModel, viewHolder: LayoutCategoryViewHolder) {
        // The state is restored after bind, so the new data is in place before the saved scroll
        // position is applied; the entry is then removed so it is used only once.
        viewHolder.bind(model)
        scrollStates[viewHolder.bindingAdapterPosition]?.let {
            viewHolder.binding.recyclerGames.layoutManager?.onRestoreInstanceState(it)
            scrollStates.remove(viewHolder.bindingAdapterPosition)
        }
    }

    /**
     * Rows are matched by syname, and full equality then decides whether a matched row is rebound.
     */
    override fun areItemsTheSame(oldItem: LayoutModel, newItem: LayoutModel): Boolean {
       return oldItem.syname == newItem.syname
    }

    override fun areContentsTheSame(oldItem: LayoutModel, newItem: LayoutModel): Boolean {
        return oldItem == newItem
    }

    override fun onViewRecycled(viewHolder: LayoutCategoryViewHolder) {
        super.onViewRecycled(viewHolder)
        // Saves the nested list's scroll state before the holder is reused for another row.
        scrollStates[viewHolder.bindingAdapterPosition] = viewHolder.binding.recyclerGames.layoutManager?.onSaveInstanceState()
    }
}
