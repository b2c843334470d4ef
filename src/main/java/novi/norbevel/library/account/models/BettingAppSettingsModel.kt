package novi.norbevel.library.account.models

import kotlinx.serialization.Serializable

/**
 * Betting settings of the session. A missing flag means betting is not allowed.
 */
@Serializable
data class BettingAppSettingsModel(
    val bettingAllowed: Boolean? = null
)
