package norbevel.novi.sportsbook.data_factories

import norbevel.novi.sportsbook.ui.viewmodels.inbox.InboxMessageViewModel
import novi.bluebrown.library.account.models.InboxModel

/**
 * Inbox rows. Remembers which messages the player opened, so a refreshed inbox keeps them open.
 */
class InboxMessageDataFactory {

    private val expandedMessageIds = mutableSetOf<Long>()

    /**
     * The rows of the inbox, in the order the server sends the messages.
     */
    fun handle(data: InboxModel): List<InboxMessageViewModel> =
        data.messages.orEmpty().map { message ->
            InboxMessageViewModel(
                id = message.id,
                title = message.title,
                content = message.content,
                validFrom = message.validFrom,
                isRead = message.isRead,
                actionButton = message.actionButton,
                contentLink = message.contentLink,
                isExpanded = message.id in expandedMessageIds
            )
        }

    /**
     * Opens a closed message and closes an open one.
     */
    fun toogleExpand(id: Long) {
        if (!expandedMessageIds.remove(id)) expandedMessageIds.add(id)
    }
}
