package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Settings to start an identity, document or card scan.
 */
@Serializable
data class IxrerexConfiguration(
    val ixrerexResult: IxrerexResult? = null,
    val accessToken: String? = null
)
