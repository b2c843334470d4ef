package norbevel.novi.sportsbook.ui.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

import norbevel.novi.sportsbook.models.casino.models.SortingOptions

/**
 * Rows of the casino sorting popup: each option's label with a check mark on the sorting in use.
 */
class CasinoSpinnerAdapter(
    context: Context,
    options: List<SortingOptions>
) : ArrayAdapter<SortingOptions>(context, android.R.layout.simple_list_item_single_choice, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        getItem(position)?.let { option ->
            val (label, isSelected) = option
            (view as? CheckedTextView)?.apply {
                text = label
                isChecked = isSelected
            }
        }
        return view
    }
}
