package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * A complaint ticket as listed in the account's complaints section.
 */
@Serializable
data class ComplaintTicket(
    val id: Long? = null,
    val subject: String? = null,
    val status: String? = null,
    val createdAt: String? = null
)
