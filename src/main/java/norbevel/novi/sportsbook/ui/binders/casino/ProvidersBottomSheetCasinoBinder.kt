/*
 * Binds the provider rows of the casino providers sheet from CasinoProvidersChipModel items. Each
 * holder gets the inflated row and the providerSelected callback. bind shows the caption, sets the
 * checkbox from isSelected and reports the bound model on a tap. Rows are identified by sysname,
 * so changing isSelected makes the adapter rebind the existing row instead of replacing it.
 */
package norbevel.novi.sportsbook.ui.binders.casino

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderCasinoProviderChipBinding
import norbevel.novi.sportsbook.models.casino.models.CasinoProvidersChipModel
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener

/**
 * A provider of the casino providers sheet, checked while selected. A tap reports the provider to
 * providerSelected, which toggles it.
 */
class ProvidersBottomSheetCasinoBinder(
    private val providerSelected: (CasinoProvidersChipModel) -> Unit
) : BaseItemViewBinder<CasinoProvidersChipModel, ProvidersBottomSheetCasinoBinder.ViewHolder>(CasinoProvidersChipModel::class.java) {

    class ViewHolder(
        private val binding: HolderCasinoProviderChipBinding,
        private val providerSelected: (CasinoProvidersChipModel) -> Unit
    ) : BaseItemViewHolder<CasinoProvidersChipModel>(binding.root) {

        /**
         * The checkbox is set from isSelected on every bind, so a recycled row never keeps another
         * provider's check. The checkbox on screen follows isSelected from the bound model.
         */
        override fun bind(data: CasinoProvidersChipModel) {
            binding.providerCaption.text = data.caption
            binding.providerCheckBox.isChecked = data.isSelected
            // The callback receives the model as it was bound, including its current isSelected,
            // and works out the new state from that value.
            binding.root.setSafeOnClickListener { providerSelected(data) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderCasinoProviderChipBinding.inflate(LayoutInflater.from(parent.context), parent, false), providerSelected)

    override fun bindViewHolder(model: CasinoProvidersChipModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * sysname is the provider's identity. Two rows with the same sysname count as one item even if
     * their captions differ.
     */
    override fun areItemsTheSame(oldItem: CasinoProvidersChipModel, newItem: CasinoProvidersChipModel): Boolean =
        oldItem.sysname == newItem.sysname

    /**
     * Model equality decides the rebind, so a flipped isSelected refreshes the checkbox of that
     * row.
     */
    override fun areContentsTheSame(oldItem: CasinoProvidersChipModel, newItem: CasinoProvidersChipModel): Boolean =
        oldItem == newItem

    override fun getItemType(): Int = R.layout.holder_casino_provider_chip
}
