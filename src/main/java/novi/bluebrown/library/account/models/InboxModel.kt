package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * The user's inbox messages.
 */
@Serializable
data class InboxModel(
    val messages: List<InboxMessage>? = null
) {
    /**
     * One message; validFrom is the date it was published.
     */
    @Serializable
    data class InboxMessage(
        val id: Long = 0,
        val title: String? = null,
        val content: String? = null,
        val validFrom: String? = null,
        val isRead: Boolean? = null,
        val actionButton: InboxAction? = null,
        val contentLink: InboxAction? = null
    )
}
