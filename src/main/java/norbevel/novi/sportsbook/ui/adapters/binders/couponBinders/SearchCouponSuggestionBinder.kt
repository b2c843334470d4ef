/*
 * Binds the single line of text under the coupon search field: createViewHolder inflates the
 * suggestion layout and bind copies the model's suggestion into it. Any two suggestion models
 * count as one item, so a new suggestion updates the same row rather than replacing it.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCouponSearchSuggestionBinding

/**
 * The line about the search results under the coupon search field.
 */
class SearchCouponSuggestionBinder :
    BaseItemViewBinder<SearchCouponSuggestionBinderModel, SearchCouponSuggestionBinder.ViewHolder>(
        SearchCouponSuggestionBinderModel::class.java
    ) {

    class ViewHolder(private val binding: HolderCouponSearchSuggestionBinding) :
        BaseItemViewHolder<SearchCouponSuggestionBinderModel>(binding.root) {

        override fun bind(data: SearchCouponSuggestionBinderModel) {
            // The text is written on every bind, so a recycled holder never keeps an earlier
            // suggestion.
            binding.suggestionText.text = data.suggestion
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCouponSearchSuggestionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: SearchCouponSuggestionBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun areItemsTheSame(oldItem: SearchCouponSuggestionBinderModel, newItem: SearchCouponSuggestionBinderModel): Boolean = true

    /**
     * Equality compares the suggestion alone, so the row is redrawn only when the text differs.
     */
    override fun areContentsTheSame(oldItem: SearchCouponSuggestionBinderModel, newItem: SearchCouponSuggestionBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_coupon_search_suggestion
}
