package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * Answer to a change of the casino reality-check interval; realityCheckInterval is the value now
 * in force.
 */
@Serializable
data class CasinoRealityCheckIntervalResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val realityCheckInterval: String? = null
)
