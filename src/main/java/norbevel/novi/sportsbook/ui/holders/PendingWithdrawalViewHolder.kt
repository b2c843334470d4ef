/*
 * Shows one pending withdrawal row and lets its cancel button report the withdrawal id. bind
 * stores the id in a field and fills the labels. The holder itself is the button's click listener,
 * so a tap passes the id of the most recently bound item to cancelWithdrawal.
 */
package norbevel.novi.sportsbook.ui.holders

import android.view.View
import android.widget.Button
import android.widget.TextView
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.models.LocalModel
import norbevel.novi.sportsbook.models.PendingWithdrawalItem
import norbevel.novi.sportsbook.ui.holders.abstraction.AbstractViewHolder
import java.text.NumberFormat
import kotlin.math.abs
import novi.bluebrown.library.account.NoviAccountStorage

class PendingWithdrawalViewHolder(itemView: View, val cancelWithdrawal: (Int) -> Unit) :
    AbstractViewHolder(itemView), View.OnClickListener {

    private var id: Int = 0
    /**
     * This is resolved once when the holder is created, falling back to the device locale's
     * currency format when no user currency is stored.
     */
    private val numberFormater = NoviAccountStorage.shared.user?.currency ?: NumberFormat.getCurrencyInstance()

    override fun bind( data: LocalModel) {
        /// Validate if data is pending withdrawal item
        if (data !is PendingWithdrawalItem) return
        /// Populate fields
        id = data.id
        itemView.findViewById<TextView>(R.id.withdrawal_item_id)
            .text = data.walletId.toString()
        itemView.findViewById<TextView>(R.id.withdrawal_item_method)
            .text = data.method
        // The absolute value is formatted, so amounts of -25.5 and 25.5 both display as 25.5 in
        // the currency format.
        itemView.findViewById<TextView>(R.id.withdrawal_item_amount)
            .text = numberFormater.format(abs(data.amount)).toString()
        itemView.findViewById<TextView>(R.id.withdrawal_item_date)
            .text = data.dateString
        itemView.findViewById<Button>(R.id.withdrawal_cancel_btn).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Only the cancel button's id triggers the callback; any other view, or a null view, is
        // ignored.
        when (v?.id) {
            R.id.withdrawal_cancel_btn -> {
                cancelWithdrawal(id)
            }
        }
    }
}
