package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable
import novi.bluebrown.library.account.models.Errors

/**
 * Answer to a KYC step submission; on failure errors names the rejected fields.
 */
@Serializable
data class KycSubmitResponse(
    val success: Boolean? = null,
    val errors: Errors? = null
)
