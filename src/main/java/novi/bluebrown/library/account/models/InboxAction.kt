package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * A link or button of an inbox message.
 */
@Serializable
data class InboxAction(
    val caption: String? = null,
    val link: String? = null,
    val navigationType: String? = null
) {
    fun getNavgiationInboxType(): InboxNavigation = InboxNavigation.from(navigationType)
}
