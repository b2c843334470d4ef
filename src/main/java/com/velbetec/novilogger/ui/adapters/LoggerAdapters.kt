/*
 * Three RecyclerView adapters that turn logger data into data-bound rows. Each holder keeps its
 * generated binding, and binding a row writes its model into that binding and runs
 * executePendingBindings, so the views carry the new values before the row is laid out or reused.
 * NetworkAdapter and PerformanceAdapter take whole new lists through their items setters, which
 * redraw every row. DetailsAdapter gets its list once, when it is built. Only NetworkAdapter
 * reacts to taps, passing the bound entry to its callback.
 */
package com.velbetec.novilogger.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velbetec.novilogger.databinding.HolderDetailsBinding
import com.velbetec.novilogger.databinding.HolderNetworkBinding
import com.velbetec.novilogger.databinding.HolderPerformanceBinding
import com.velbetec.novilogger.io.models.NetworkLoggingModel
import com.velbetec.novilogger.ui.models.DetailItem
import com.velbetec.novilogger.ui.models.PerformanceItem

/** The network list: one holder_network row per entry; a tap hands the entry to [onClick]. */
class NetworkAdapter(private val onClick: (NetworkLoggingModel) -> Unit) :
    RecyclerView.Adapter<NetworkAdapter.Holder>() {

    class Holder(val binding: HolderNetworkBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Any assignment, even of the same list, rebinds every visible row because there is no
     * diffing; the lint warning about that is suppressed on the setter.
     */
    var items: List<NetworkLoggingModel> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(HolderNetworkBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.setItem(item)
        holder.binding.executePendingBindings()
        // The listener is set again on every bind, so a recycled holder calls back with the entry
        // it now shows and not the one it held before.
        holder.binding.root.setOnClickListener { onClick(item) }
    }

    override fun getItemCount() = items.size
}

class PerformanceAdapter : RecyclerView.Adapter<PerformanceAdapter.Holder>() {

    class Holder(val binding: HolderPerformanceBinding) : RecyclerView.ViewHolder(binding.root)

    var items: List<PerformanceItem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(HolderPerformanceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.setItem(items[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = items.size
}

/**
 * The list is fixed at construction, so showing other rows needs a new adapter.
 */
class DetailsAdapter(private val items: List<DetailItem>) : RecyclerView.Adapter<DetailsAdapter.Holder>() {

    class Holder(val binding: HolderDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(HolderDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.binding.setItem(item)
        /**
         * isJson and isString are always opposite, which lets the layout choose between the pretty
         * printed JSON view and the plain text view.
         */
        holder.binding.setIsJson(item.isJson)
        holder.binding.setIsString(!item.isJson)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount() = items.size
}
