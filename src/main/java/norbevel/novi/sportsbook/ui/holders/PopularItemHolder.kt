/*
 * Shows a popular filter's label in a list row and hands the bound Filter to popularAction when
 * the container is tapped.
 */
package norbevel.novi.sportsbook.ui.holders

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.Filter
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder

class PopularItemHolder(itemView: View, popularAction: (Filter) -> Unit) :
    AbstractViewHolder(itemView) {

    private val itemTitle: TextView = itemView.findViewById(R.id.popular_item_txt_title)
    private val container: View = itemView.findViewById(R.id.popular_item_container)

    internal var localData: Filter? = null

    init {
        // A tap is forwarded only when the view's context is a FragmentActivity and a filter has
        // already been bound.
        container.setOnClickListener { v ->
            if (v.context is FragmentActivity)
                localData?.let { data ->
                    popularAction(data)
                }
        }
    }

    override fun bind( data: LocalModel) {

        /// Validate if data is filter
        if (data !is Filter) return
        /// Populate fields
        localData = data
        // The label is built by the filter itself from the holder's context, so any indicator it
        // adds comes from the model.
        itemTitle.text = data.getLabelWithIndicator(context)
    }

}
