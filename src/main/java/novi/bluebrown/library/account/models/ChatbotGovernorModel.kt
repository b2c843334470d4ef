package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Remote switch of the chat bot: whether it is offered and the page it opens.
 */
@Serializable
data class ChatbotGovernorModel(
    val enabled: Boolean? = null,
    val url: String? = null
)
