/*
 * Binds the footer row of an event or coupon list, which shows the company terms with tappable
 * links. The holder sets up link handling on its text view once. bind writes the terms text only
 * when SportBookStorage.shared holds company terms.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.preliveEventBinders

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewBinder
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderEventFooterBinding
import norbevel.novi.sportsbook.models.EventFooterViewModel
import norbevel.novi.sportsbook.utils.extensions.addFooterText

import novi.bluebrown.library.sportsbook.SportBookStorage

/**
 * The footer closing an event or coupon list: the company terms, with working links, once they
 * are known.
 */
class PreliveEventFooterBinder :
    BaseItemViewBinder<EventFooterViewModel, PreliveEventFooterBinder.ViewHolder>(EventFooterViewModel::class.java) {

    class ViewHolder(private val binding: HolderEventFooterBinding) : BaseItemViewHolder<EventFooterViewModel>(binding.root) {

        init {
            // LinkMovementMethod makes link spans in the text respond to taps. It is set once per
            // holder because every bind writes into the same text view.
            binding.footerText.linksClickable = true
            binding.footerText.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun bind(data: EventFooterViewModel) {
            // Without company terms the text view is left as it is, which on a fresh holder is the
            // layout's content.
            if (SportBookStorage.shared.companyTerms != null) {
                binding.footerText.addFooterText()
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(HolderEventFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindViewHolder(model: EventFooterViewModel, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    /**
     * Any two footer models count as the same item with the same contents.
     */
    override fun areItemsTheSame(oldItem: EventFooterViewModel, newItem: EventFooterViewModel): Boolean = true

    override fun areContentsTheSame(oldItem: EventFooterViewModel, newItem: EventFooterViewModel): Boolean = true

    override fun getItemType(): Int = R.layout.holder_event_footer
}
