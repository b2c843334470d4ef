package norbevel.novi.sportsbook.utils.webclients

/**
 * What the chat bot page hands over when the user asks for a person: the contact details and
 * department the bot collected, and the conversation so far.
 */
data class ChatData(
    val params: ChatParams? = null,
    val history: List<ChatMessage>? = null
) {
    data class ChatParams(
        val name: String? = null,
        val email: String? = null,
        val department: String? = null
    )

    data class ChatMessage(
        val from: ChatSender? = null,
        val text: String? = null
    )

    data class ChatSender(
        val role: String? = null
    )
}
