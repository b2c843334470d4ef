/*
 * Shows a footer text with tappable links in a list row. The data passed to bind is ignored, and
 * the footer text is added only when company terms are present in shared storage.
 */
package norbevel.novi.sportsbook.ui.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder
import norbevel.novi.sportsbook.utils.extensions.addFooterText
import novi.bluebrown.library.sportsbook.SportBookStorage

class FooterViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    private val txtFooter: TextView = itemView.findViewById(R.id.footerText)

    /**
     * LinkMovementMethod is set once here, so links in the footer text respond to taps after every
     * later bind.
     */
    init {
        txtFooter.setLinksClickable(true)
        txtFooter.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(data: LocalModel) {
        if (SportBookStorage.shared.companyTerms != null) {
            txtFooter.addFooterText()
        }
    }
}
