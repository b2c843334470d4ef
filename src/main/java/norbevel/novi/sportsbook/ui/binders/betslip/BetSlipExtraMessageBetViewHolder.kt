/*
 * Binds a boost message row, showing an image and a formatted text in which the bonus text is
 * drawn in the model's color. The action button gets a listener that does nothing.
 */
package norbevel.novi.sportsbook.ui.binders.betslip

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.databinding.MessageExtraViewBetslipBinding
import norbevel.novi.sportsbook.models.betslip.BetSlipBoostMessage

class BetSlipExtraMessageBetViewHolder(val binding: MessageExtraViewBetslipBinding) :
    BaseItemViewHolder<BetSlipBoostMessage>(binding.root) {

    override fun bind(data: BetSlipBoostMessage) {

        // A null image is sent as resource 0.
        binding.imgMessage.setImageResource(data.image ?: 0)

        val color = ContextCompat.getColor(context, data.color)

        // Formats the static text with the minimum price and the bonus as its two arguments.
        val mainText =
            context.getString(
                data.staticText,
                data.valueMinPrice,
                data.bonus
            )

        val spannable = SpannableString(mainText)
        (data.bonus ?: return).let { s ->
            val start = mainText.indexOf(s)
            val end = start + s.length
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.textMessage.text = spannable
        binding.actionButton.setOnClickListener {

        }
    }
}
