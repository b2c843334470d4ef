/*
 * Holds account state for the whole app in one shared instance: the user session, the API
 * configuration, device details, server IP and various flags. Several getters read other storages
 * on every access instead of caching a value: the locale comes from NoviLanguageStorage and the
 * odds format from NoviLocalStorage.license. The verification checks combine the configuration's
 * userValidationAppSettings with the session's needVerifyUser flag or its document status. They
 * return false until both a configuration and a matching session are present.
 */
package novi.bluebrown.library.account

import android.location.Location
import android.os.Build
import java.util.Locale
import novi.bluebrown.library.account.controllers.OddType
import novi.bluebrown.library.account.models.ChatbotGovernorModel
import novi.bluebrown.library.account.models.CmsWarning
import novi.bluebrown.library.account.models.Configuration
import novi.norbevel.library.account.models.DeepLinkDestinations
import novi.bluebrown.library.account.models.DeviceInfos
import novi.norbevel.library.account.models.DocumentStatus
import novi.norbevel.library.account.models.GenericUserModel
import novi.bluebrown.library.account.models.UserModel
import novi.bluebrown.library.sportsbook.response.models.CasinoBonusRemoteConfig
import novi.bluebrown.library.storage.NoviLanguageStorage
import novi.bluebrown.library.storage.NoviLocalStorage

class NoviAccountStorage {

    var lastUserLocation: Location? = null

    var cmsWarning: CmsWarning? = null

    var showLimits = false

    var userSession: GenericUserModel? = null

    var openUserPopUps: Boolean? = null

    var showNoDepositors: Boolean = false

    var serverIP: String? = null

    val dateFormat: String = "dd/MM/yyyy"
    val monthFormat: String = "MMMM, yyyy"
    val currentLocale: Locale
        get() = NoviLanguageStorage.shared.getAppLocaleOrDefault

    val currentOdd: OddType?
        get() = NoviLocalStorage.license.getOddsRepresentation()

    val serverIPHidden: String?
        get() {
            val partialIp = serverIP?.split(".")?.lastOrNull().orEmpty()
            return serverIP?.let { "@web-$partialIp" }
        }

    /**
     * This reads the companion's shared instance, so it returns the shared session even when
     * called on another instance.
     */
    val user: GenericUserModel?
        get() = shared.userSession

    fun putOddsRepresentation(newOddType: OddType) {
        // When no representation is stored, the safe call yields null, the comparison is false,
        // and a fallback type is accepted.
        if (
            // not fallback and new is fallback is the only case to block. all other options should be allowed
            NoviLocalStorage.license.getOddsRepresentation()?.isFallback == false && newOddType.isFallback
        ) return
        NoviLocalStorage.license.putOddsRepresentation(newOddType)
    }

    /**
     * Uses shared.userSession rather than this instance's field. A missing configuration, a
     * missing session, or a session that is not a UserModel all give false.
     */
    fun needVerify(): Boolean {
        val lccpActive = configuration?.userValidationAppSettings?.lccp == true
        val notVerified = shared.userSession?.needVerifyUser == true
        return lccpActive &&
                notVerified &&
                shared.userSession is UserModel
    }

    // This flow checks only if user is not verified, without checking lccp.
    fun needVerificationOption(): Boolean {
        val notVerified = shared.userSession?.needVerifyUser == true
        return notVerified &&
                shared.userSession is UserModel
    }

    fun needSOW(): Boolean {
        val requiredDocsRestriction = configuration?.userValidationAppSettings?.requiredDocsRestriction == true

        if (!requiredDocsRestriction) return false

        // Reads this instance's session. A null documentsVerification gives a null status, so the
        // result is false.
        val verificationStatus = userSession?.documentsVerification?.sowVerificationStatus()
        return verificationStatus == DocumentStatus.REQUIRED
    }

    // app configuration from api
    var configuration: Configuration? = null

    var isBonusFromCasino = false

    var casinoBonusRemoteConfig: CasinoBonusRemoteConfig? = null

    var userSessionCookie: String? = null

    val deviceInfos = DeviceInfos(
        "Android ${Build.VERSION.SDK_INT}",
        "${Build.MANUFACTURER} - ${Build.MODEL}"
    )

    var deviceId: String? = null

    var hasFetchedOnceUserBets: Boolean = false

    var autoLoginToken: String? = null

    var userState: String? = null

    var chatbotGovernorModel: ChatbotGovernorModel? = null

    var isUserStateBeenHandled: Boolean = false

    var deepLinkDestinations: DeepLinkDestinations? = null
        set(value) {
            // The value is stored first. Routes are then initialised only for a non-null value,
            // and clearing with null skips that call.
            field = value
            value?.let { deepLinks ->
                deepLinks.iniRoutes()
            }
        }

    var fcmVisibleUsernames: List<String> = emptyList()

    // the stored value is ignored; visibility is derived from the current user's name
    var hasFcmVisible: Boolean? = null
        get() = fcmVisibleUsernames.any { it.equals(userSession?.userName, true) }

    fun reset() {
    }

    companion object {
        /**
         * Callers share this single instance, created with the companion object.
         */
        val shared = NoviAccountStorage()
    }
}
