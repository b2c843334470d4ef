package novi.norbevel.library.casino.models

import kotlinx.serialization.Serializable

/**
 * Result of answering a reality-check pop-up.
 */
@Serializable
data class RealityCheckUpdateModel(
    val success: Boolean? = null
)
