package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * One wallet transaction. userWalletActionType is the action code, e.g. "DEPOSIT" or "WITHDRAW".
 */
@Serializable
data class TransactionHistoryItemResponse(
    val id: Long? = null,
    val paymentActionLogId: Long? = null,
    val placementDate: String? = null,
    val description: String? = null,
    val userWalletActionType: String = "",
    val amount: Double? = null
)
