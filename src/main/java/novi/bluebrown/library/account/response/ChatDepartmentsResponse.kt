package novi.bluebrown.library.account.response

import kotlinx.serialization.Serializable

/**
 * Live chat departments known to the app.
 */
@Serializable
data class ChatDepartmentsResponse(
    val departments: List<ChatDepartment>? = null
) {
    /**
     * sysName is the live chat department, helviaSysname the name the chat bot uses for it.
     */
    @Serializable
    data class ChatDepartment(
        val sysName: String? = null,
        val helviaSysname: String? = null
    )
}
