package norbevel.novi.sportsbook.ui.holders.abstraction

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.sportsbook.models.LocalModel

/**
 * View holder of the adapters that take a list of LocalModel items. Each holder checks in bind
 * that the item is the kind it draws.
 */
abstract class AbstractViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context
        get() = itemView.context

    abstract fun bind(data: LocalModel)
}
