/*
 * Binds CasinoHeadLinesPointerModel entries to pointer dots through
 * CasinoHeadLinePointerModelViewHolder, which receives each model in bindViewHolder.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.CasinoHeadlinePointerHolderBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoHeadLinesPointerModel

/**
 * The page indicators under the casino headlines carousel, one per headline.
 */
class CasinoHeadLinesPointerBinder :
    BaseItemViewBinder<CasinoHeadLinesPointerModel, CasinoHeadLinePointerModelViewHolder>(CasinoHeadLinesPointerModel::class.java) {

    /**
     * Each holder gets a freshly inflated pointer layout, which is not attached to the parent
     * here.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CasinoHeadLinePointerModelViewHolder(
            CasinoHeadlinePointerHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun bindViewHolder(model: CasinoHeadLinesPointerModel, viewHolder: CasinoHeadLinePointerModelViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Pointers keep their order, so any two are the same item and only the selection changes.
     */
    override fun areItemsTheSame(oldItem: CasinoHeadLinesPointerModel, newItem: CasinoHeadLinesPointerModel): Boolean = true

    /**
     * Full equality decides the rebind: a pointer whose model differs from the one in the same
     * place is rebound in place.
     */
    override fun areContentsTheSame(oldItem: CasinoHeadLinesPointerModel, newItem: CasinoHeadLinesPointerModel): Boolean =
        oldItem == newItem

    /**
     * The pointer layout id is also the item type.
     */
    override fun getItemType(): Int = R.layout.casino_headline_pointer_holder
}
