/*
 * Keeps the coupon's search field in step with a model and reports the user's edits and focus
 * changes. The holder attaches its listeners once, in init. bind then writes the model's query and
 * focus into the field, using reportEdits so that its own write does not come back as an edit.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.couponBinders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCouponSearchBinding

/**
 * The league search field of the coupon. Focus changes go to changeSearchFocus and every edit to
 * updateFilteredText; the clear button empties the field.
 */
class SearchCouponBinder(
    private val changeSearchFocus: (Boolean) -> Unit,
    private val updateFilteredText: (String) -> Unit
) : BaseItemViewBinder<SearchCouponBinderModel, SearchCouponBinder.ViewHolder>(SearchCouponBinderModel::class.java) {

    class ViewHolder(
        private val binding: HolderCouponSearchBinding,
        changeSearchFocus: (Boolean) -> Unit,
        private val updateFilteredText: (String) -> Unit
    ) : BaseItemViewHolder<SearchCouponBinderModel>(binding.root) {

        /**
         * False while bind writes the model's text, so that write is not reported as an edit.
         */
        private var reportEdits = true

        /**
         * Listeners are attached once per holder rather than on every bind, so rebinding never
         * stacks extra watchers.
         */
        init {
            binding.searchInput.setOnFocusChangeListener { _, hasFocus -> changeSearchFocus(hasFocus) }
            binding.searchInput.doAfterTextChanged { text ->
                val query = text?.toString().orEmpty()
                // The clear button follows the text even during bind's own write; only the report
                // is held back.
                binding.clearSearch.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
                if (reportEdits) updateFilteredText(query)
            }
            // Setting empty text runs the watcher above with reportEdits true, so clearing hides
            // the button and reports an empty query.
            binding.clearSearch.setOnClickListener { binding.searchInput.setText("") }
        }

        override fun bind(data: SearchCouponBinderModel) {
            val query = data.query.orEmpty()
            // Rewriting only when the text differs keeps the cursor where the user left it. For
            // example, typing "ab" reports "ab", the model returns with "ab", and bind leaves the
            // field alone.
            if (binding.searchInput.text?.toString() != query) {
                reportEdits = false
                binding.searchInput.setText(query)
                binding.searchInput.setSelection(query.length)
                reportEdits = true
            }
            // Focus is only ever requested here, never cleared, and the request in turn fires the
            // focus listener with true.
            if (data.hasFocus && !binding.searchInput.hasFocus()) binding.searchInput.requestFocus()
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(
            HolderCouponSearchBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            changeSearchFocus,
            updateFilteredText
        )

    override fun bindViewHolder(model: SearchCouponBinderModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * There is one search field, so any two models are the same row.
     */
    override fun areItemsTheSame(oldItem: SearchCouponBinderModel, newItem: SearchCouponBinderModel): Boolean = true

    override fun areContentsTheSame(oldItem: SearchCouponBinderModel, newItem: SearchCouponBinderModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_coupon_search
}
