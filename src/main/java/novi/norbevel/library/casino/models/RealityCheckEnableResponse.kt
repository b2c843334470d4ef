package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * Result of enabling the casino reality check. When it is already on, success is false and the
 * error message says so.
 */
@Serializable
data class RealityCheckEnableResponse(
    val success: Boolean? = null,
    val error: RealityCheckError? = null
)
