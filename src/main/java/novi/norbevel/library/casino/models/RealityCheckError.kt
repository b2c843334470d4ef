package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * Why a reality-check call did not succeed.
 */
@Serializable
data class RealityCheckError(
    val message: String? = null
)
