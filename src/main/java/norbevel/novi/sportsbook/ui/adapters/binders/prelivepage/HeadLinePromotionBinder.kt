/*
 * Supplies the binder for HeadLinePromotion items in the headline carousel. It inflates
 * holder_headline_promo_v2 and builds a HeadLinePromotionViewHolder that carries the
 * popular-filter callback and the analytics manager. It passes each model to that holder's bind,
 * and the layout id serves as the item type.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.prelivepage

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderHeadlinePromoV2Binding
import norbevel.novi.sportsbook.managers.GA4Analytics
import norbevel.novi.sportsbook.models.local.prelive.FilterItemModelPopular
import norbevel.novi.sportsbook.models.local.prelive.HeadLinePromotion

class HeadLinePromotionBinder(
    private val popularAction: (FilterItemModelPopular) -> Unit,
    private val GA4Analytics: GA4Analytics
) :
    BaseItemViewBinder<HeadLinePromotion, HeadLinePromotionViewHolder>(HeadLinePromotion::class.java) {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return HeadLinePromotionViewHolder(
            HolderHeadlinePromoV2Binding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            popularAction,
            GA4Analytics
        )
    }

    override fun getItemType(): Int {
        return R.layout.holder_headline_promo_v2
    }

    override fun bindViewHolder(model: HeadLinePromotion, viewHolder: HeadLinePromotionViewHolder) {
        viewHolder.bind(
            model
        )
    }

    /**
     * Every pair of promotions counts as the same item, which leaves areContentsTheSame as the
     * only comparison.
     */
    override fun areItemsTheSame(
        oldItem: HeadLinePromotion,
        newItem: HeadLinePromotion
    ): Boolean {
        return true
    }

    override fun areContentsTheSame(
        oldItem: HeadLinePromotion,
        newItem: HeadLinePromotion
    ): Boolean {
        // Compares with the model's equals; the casts are to the parameters' own type and change
        // nothing.
        return (oldItem as HeadLinePromotion) == (newItem as HeadLinePromotion)
    }
}
