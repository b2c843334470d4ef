/*
 * Supplies the knockout_unreleased_result_holder row for KnockoutUnreleasedResultBinderModel
 * items. The binder inflates the binding into a KnockoutUnreleasedResultViewHolder and forwards
 * each model to its bind. Item identity is the model's class alone, so the adapter treats every
 * such model as the same row. Only a change in model equality causes a rebind.
 */
package norbevel.novi.sportsbook.ui.binders.special_competition.stage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.KnockoutUnreleasedResultHolderBinding
import norbevel.novi.sportsbook.models.special_competition.stage.KnockoutUnreleasedResultBinderModel

/**
 * Binder of a knockout tie whose teams are not known yet.
 */
class KnockoutUnreleasedResultBinder :
    BaseItemViewBinder<KnockoutUnreleasedResultBinderModel, KnockoutUnreleasedResultViewHolder>(
        KnockoutUnreleasedResultBinderModel::class.java
    ) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        KnockoutUnreleasedResultViewHolder(
            KnockoutUnreleasedResultHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun bindViewHolder(model: KnockoutUnreleasedResultBinderModel, viewHolder: KnockoutUnreleasedResultViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Comparing classes makes any two models of this type the same item. A list holding several of
     * these rows cannot tell them apart by identity, so they are matched by class only.
     */
    override fun areItemsTheSame(oldItem: KnockoutUnreleasedResultBinderModel, newItem: KnockoutUnreleasedResultBinderModel): Boolean =
        oldItem::class.java == newItem::class.java

    /**
     * Since identity is by class, this equality check alone decides whether the row is redrawn
     * with new data.
     */
    override fun areContentsTheSame(oldItem: KnockoutUnreleasedResultBinderModel, newItem: KnockoutUnreleasedResultBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.knockout_unreleased_result_holder
}
