/*
 * Holds one user's account, settings and session values as received from a server, with a computed
 * string form of the virtual session id. Most fields have defaults, but sessionId,
 * virtualSessionId, vipType, lastLogin, depositLimitRestriction, bannedFromCasino, bannedFromPoker
 * and domainKey must be passed to the constructor. Only funds and walletDetails can be reassigned
 * after construction.
 */
package novi.norbevel.library.account.models

import novi.bluebrown.library.account.models.ServerWalletDetails

/**
 * Equality, hashing and copy cover only constructor fields, so virtualSessionIdUnwrapped is left
 * out of them.
 */
data class ServerUserModel(
    val firstName: String = "",
    val email: String = "",
    val username: String = "",
    val profileId: Int = -1,
    val serverIp: String? = null,
    val freeBetAmountText: String? = "",
    var funds: Double = 0.0,
    val isAuthenticated: Boolean = false,
    val showBetRadioButton: Boolean = false,
    val languageSysname: String = "",
    val currencySysname: String? = null,
    val currencySymbol: String? = null,
    val pendingWithdraws: Boolean? = false,
    val hasPromoCode: Boolean = false,
    val enablePredictionChallenge: Boolean = false,
    val oddsRepresentation: Int = -1,
    val userGroupSysname: String = "",
    val timeZone: String = "",
    val timeZoneOffset: String = "",
    val userTimeStampUnix: Long = 0,
    val countrySysname: String = "",
    val bettingGenericAppSettings: BettingAppSettingsModel? = null,
    val documentsVerification: DocumentVerification? = null,
    var walletDetails: ServerWalletDetails? = null,
    val checkUserStatusUrl: String? = "",
    val showInboxIndicator: Boolean? = false,
    val suspensionReason: String? = "",
    val betBuilderBetContextId: Int? = null,
    val showNoviboardSportsbook: Boolean? = false,
    val showGiftwheelSportsbook: Boolean? = false,
    val sessionId: String?,
    val virtualSessionId: Any?, //This may be a Double or another type
    val vipType: VipType?,
    val lastLogin: String?,
    val newTncsVersion: Boolean? = null,
    val depositLimitRestriction: Boolean?,
    val bannedFromCasino: Boolean?,
    val bannedFromPoker: Boolean?,
    val showNotificationWarning: Boolean? = false,
    val domainKey: String?
) {
    //A Double session id is turned into a whole-number string, dropping the fraction
    val virtualSessionIdUnwrapped: String
        get() {
            // A null id skips this block, and the final return then gives the string "null".
            virtualSessionId?.let {
                if (virtualSessionId is Double) {
                    // For example, 12345.0 gives "12345" and 12.9 gives "12", since toLong
                    // truncates toward zero.
                    return virtualSessionId.toLong().toString()
                }

                // Any other type, such as an Int 7, gives its toString form, "7".
                return "${virtualSessionId}"
            }

            return virtualSessionId.toString()
        }
}
