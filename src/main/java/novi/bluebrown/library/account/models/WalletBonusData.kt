package novi.bluebrown.library.account.models

import kotlinx.serialization.Serializable

/**
 * Running bonus of the wallet: its money, the turnover credits reached and the turnover target.
 */
@Serializable
data class WalletBonusData(
    val bonusMoney: Double? = null,
    val bonusCredits: Double? = null,
    val bonusTarget: Double? = null,
    val sysname: String? = null
)
