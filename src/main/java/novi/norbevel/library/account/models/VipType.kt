package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * VIP level of the user; sysname is "none" for a regular player.
 */
@Serializable
data class VipType(
    val sysname: String? = null
)
