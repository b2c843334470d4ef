package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Identity scan session: transactionId identifies it to the backend, sdkToken starts the SDK.
 */
@Serializable
data class IxrerexResult(
    val transactionId: Long? = null,
    val sdkToken: String? = null
)
