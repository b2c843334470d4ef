package norbevel.novi.sportsbook.ui.viewmodels.inbox

import novi.bluebrown.library.account.models.InboxAction

/**
 * An inbox message as its row shows it; isExpanded is whether the row shows the whole message and
 * its action.
 */
data class InboxMessageViewModel(
    val id: Long,
    val title: String?,
    val content: String?,
    val validFrom: String?,
    val isRead: Boolean?,
    val actionButton: InboxAction?,
    val contentLink: InboxAction?,
    val isExpanded: Boolean = false
)
