package norbevel.novi.sportsbook.storage

import android.content.Context
import android.content.SharedPreferences
import norbevel.novi.sportsbook.base.LocalStorageMarket

/**
 * The app's own persisted settings, in one preferences file. [init] must run (the application
 * does it first thing) before any part is read.
 */
object LocalStorage {

    private const val FILE_NAME = "sportsbook_local_storage"

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    val user = UserStorage()
    val preferences = PreferencesStorage()
    val update = UpdateStorage()
    val favourites = FavouritesStorage()

    /**
     * Login credentials and push settings. The refresh token is stored as given (the caller
     * encrypts it with the device id).
     */
    class UserStorage internal constructor() {

        fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

        fun getFingerPrint(): Boolean = prefs.getBoolean(KEY_FINGER_PRINT, false)

        /**
         * Stores the token for auto login and whether biometrics must be confirmed before it is
         * used. A null token removes the stored one.
         */
        fun putCredentials(refreshToken: String?, enableFingerPrint: Boolean) {
            prefs.edit()
                .putString(KEY_REFRESH_TOKEN, refreshToken)
                .putBoolean(KEY_FINGER_PRINT, refreshToken != null && enableFingerPrint)
                .apply()
        }

        fun clearCredentials() {
            prefs.edit()
                .remove(KEY_REFRESH_TOKEN)
                .remove(KEY_FINGER_PRINT)
                .apply()
        }

        fun getFCMToken(defaultValue: String): String = prefs.getString(KEY_FCM_TOKEN, null) ?: defaultValue

        fun putFCMToken(token: String) {
            prefs.edit().putString(KEY_FCM_TOKEN, token).apply()
        }

        /** Push topics are on until the user turns them off. */
        fun getCasinoPushSubscription(): Boolean = prefs.getBoolean(KEY_CASINO_PUSH, true)

        fun setCasinoPushSubscription(subscribed: Boolean) {
            prefs.edit().putBoolean(KEY_CASINO_PUSH, subscribed).apply()
        }

        fun getSportsBookPushSubscription(): Boolean = prefs.getBoolean(KEY_SPORTSBOOK_PUSH, true)

        fun setSportsBookPushSubscription(subscribed: Boolean) {
            prefs.edit().putBoolean(KEY_SPORTSBOOK_PUSH, subscribed).apply()
        }
    }

    class PreferencesStorage internal constructor() {

        /** Whether the balance is shown in the toolbar; shown until the user hides it. */
        val fundsVisibility: Boolean
            get() = prefs.getBoolean(KEY_FUNDS_VISIBILITY, true)

        fun putFundsVisibility(visible: Boolean) {
            prefs.edit().putBoolean(KEY_FUNDS_VISIBILITY, visible).apply()
        }
    }

    class UpdateStorage internal constructor() {

        /**
         * Where the newest APK is downloaded from, as the last update check reported it; an empty
         * address counts as none.
         */
        var updateUrl: String?
            get() = prefs.getString(KEY_UPDATE_URL, null)
            set(value) {
                prefs.edit().putString(KEY_UPDATE_URL, value?.takeIf { it.isNotBlank() }).apply()
            }
    }

    /**
     * Pinned markets. A pin is kept per event type and market, so it applies to every event of
     * that type.
     */
    class FavouritesStorage internal constructor() {

        fun isFavorite(market: LocalStorageMarket): Boolean = keyOf(market) in stored()

        /** Pins the market when it is not pinned and unpins it otherwise; returns the new state. */
        fun toggleFavorite(market: LocalStorageMarket): Boolean {
            val keys = stored().toMutableSet()
            val key = keyOf(market)
            val pinned = if (keys.remove(key)) false else keys.add(key)
            prefs.edit().putStringSet(KEY_FAVOURITE_MARKETS, keys).apply()
            return pinned
        }

        private fun stored(): Set<String> = prefs.getStringSet(KEY_FAVOURITE_MARKETS, null) ?: emptySet()

        private fun keyOf(market: LocalStorageMarket): String =
            "${market.eventSysName.orEmpty()}|${market.marketSysName ?: market.marketCategorySysName}"
    }

    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_FINGER_PRINT = "finger_print"
    private const val KEY_FCM_TOKEN = "fcm_token"
    private const val KEY_CASINO_PUSH = "casino_push_subscription"
    private const val KEY_SPORTSBOOK_PUSH = "sportsbook_push_subscription"
    private const val KEY_FUNDS_VISIBILITY = "funds_visibility"
    private const val KEY_UPDATE_URL = "update_url"
    private const val KEY_FAVOURITE_MARKETS = "favourite_markets"
}
