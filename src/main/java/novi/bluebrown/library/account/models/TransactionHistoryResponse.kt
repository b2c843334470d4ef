package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable
import novi.norbevel.library.account.models.TransactionHistoryItemResponse

/**
 * One page of the wallet history.
 */
@Serializable
data class TransactionHistoryResponse(
    val items: List<TransactionHistoryItemResponse>? = null,
    val totalCount: Int? = null
)
