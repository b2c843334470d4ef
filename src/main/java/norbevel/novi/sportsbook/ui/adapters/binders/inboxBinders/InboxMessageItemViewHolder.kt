/*
 * Binds one inbox message row: it fills the date, time, body and action views from an
 * InboxMessageViewModel and switches the row between a one-line collapsed body and a three-line
 * expanded body with an animated arrow. Each bind first resets the row to collapsed and then
 * applies the model's expanded flag. Card taps flip a holder-local flag and report the message id
 * through onExpandClick. Taps on the action button or on the body link go to onActionClicked.
 */
package norbevel.novi.sportsbook.ui.adapters.binders.inboxBinders

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.BounceInterpolator

import androidx.core.content.ContextCompat

import norbevel.novi.binders_module.adapters.abstraction.BaseItemViewHolder
import norbevel.novi.sportsbook.R
import norbevel.novi.sportsbook.databinding.HolderInboxMsgBinding
import norbevel.novi.sportsbook.ui.viewmodels.inbox.InboxMessageViewModel
import norbevel.novi.sportsbook.utils.extensions.DateFormatType
import norbevel.novi.sportsbook.utils.extensions.semiRotateClockWise
import norbevel.novi.sportsbook.utils.extensions.semiRotateCounterClockWise
import norbevel.novi.sportsbook.utils.extensions.setSafeOnClickListener
import norbevel.novi.sportsbook.utils.extensions.toDateString
import norbevel.novi.sportsbook.utils.extensions.withClickableSpan

import novi.bluebrown.library.account.models.InboxAction
import novi.bluebrown.library.account.models.InboxNavigation

class InboxMessageItemViewHolder(
    val binding: HolderInboxMsgBinding,
    private val onActionClicked: (InboxAction) -> Unit,
    private val onExpandClick: (Long) -> Unit
) : BaseItemViewHolder<InboxMessageViewModel>(binding.root) {

    private var isExpanded: Boolean = false

    init {
        binding.apply {
            inboxContentTxt.setLinksClickable(true)
            // Without LinkMovementMethod, the clickable span that handleUrls adds to the body
            // would not receive touches.
            inboxContentTxt.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun bind(data: InboxMessageViewModel) {
        // Collapses first so a recycled holder drops the previous item's layout.
        initListItem()
        // A null isRead counts as unread and gets the unread background.
        checkIfMsgIsRead(data.isRead ?: false, binding.messageBackground)
        binding.apply {
            inboxDate.text = data.validFrom?.toDateString(DateFormatType.inboxMessageDate, DateFormatType.longDateSlash)
            inboxTime.text = data.validFrom?.toDateString(DateFormatType.inboxMessageDate, DateFormatType.shortTime)
            actionText.text = data.actionButton?.caption
            actionButton.visibility = if (data.actionButton?.getNavgiationInboxType() == InboxNavigation.Unknown) View.GONE else View.VISIBLE
            actionButton.setSafeOnClickListener { onActionClicked(data.actionButton!!) }
            inboxContentTxt.text = data.content?.handleUrls(data.contentLink, onActionClicked)
            isExpanded = data.isExpanded
            toggleListItem(isExpanded)
            // Reports the id first, then flips and applies the local flag, so the row changes at
            // once without waiting for a rebind.
            cardViewCl.setSafeOnClickListener {
                onExpandClick.invoke(data.id)
                isExpanded = !isExpanded
                toggleListItem(isExpanded)
            }
        }
    }

    private fun toggleListItem(isExpanded: Boolean) {
        if (isExpanded) expandListItem() else initListItem()
    }

    private fun checkIfMsgIsRead(msgRead: Boolean, view: View) {
        val colorResId = if (msgRead) R.color.colorGrey else R.color.colorGreenBrightInboxUnread
        view.setBackgroundColor(ContextCompat.getColor(context,colorResId))
    }

    /**
     * Returns the text unchanged when the link is null or empty, the navigation type is Unknown,
     * or there is no caption. Otherwise it appends a space and the caption and makes the caption
     * clickable. For example, "Promo ends soon" with the caption "Details" becomes "Promo ends
     * soon Details", and tapping "Details" passes contentLink to onUrlClicked.
     */
    private fun String.handleUrls(contentLink: InboxAction?, onUrlClicked : (InboxAction) -> Unit): SpannableString {
        if(contentLink?.link.isNullOrEmpty() || contentLink?.getNavgiationInboxType() == InboxNavigation.Unknown) return SpannableString(this)
        val newString = this + " ${contentLink?.caption ?: return SpannableString(this)}"
        return SpannableString(newString).apply {
            contentLink?.caption?.let { caption -> this.withClickableSpan(caption) { contentLink?.let(onUrlClicked) } }
        }
    }

    private fun expandListItem() {
        binding.apply {
            actionButton.visibility = View.VISIBLE
            inboxContentTxt.visibility = View.VISIBLE
            inboxContentTxt.maxLines = 3
            animateArrow(true)
        }
    }

    private fun initListItem() {
        binding.apply {
            inboxContentTxt.maxLines = 1
            inboxContentTxt.visibility = View.VISIBLE
            actionButton.visibility = View.GONE
            animateArrow(false)
        }
    }

    /**
     * Expanding spins the arrow counter-clockwise and collapsing spins it clockwise, each over 800
     * ms with bounce easing. Because bind calls both initListItem and toggleListItem, the arrow
     * animates on every bind.
     */
    private fun animateArrow(expand: Boolean) {
        if (expand) binding.inboxCollapseArrow.semiRotateCounterClockWise().duration(800).interpolate(BounceInterpolator()).start()
        else binding.inboxCollapseArrow.semiRotateClockWise().duration(800).interpolate(BounceInterpolator()).start()
    }

}
