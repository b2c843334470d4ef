package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Wallet of the user: total funds, the part that can be withdrawn and the running bonus.
 */
@Serializable
data class ServerWalletDetails(
    val funds: Double = 0.0,
    val withdrawableFunds: Double = 0.0,
    val bonusData: WalletBonusData? = null
)
