package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Whether the user has unread inbox messages.
 */
@Serializable
data class InboxIndicatorModel(
    val userHasMessages: Boolean? = null
)
