package norbevel.novi.sportsbook.utils.extensions

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/*
 * The app-update settings of Remote Config.
 */

private const val KEY_APP_LATEST_INFO = "android_app_latest_info"
private const val KEY_UPDATE_URL = "android_update_url"
private const val KEY_FORCE_DOWNLOAD = "android_force_download"

/** The newest version's info as JSON (version, title, description); "{}" when unset. */
fun FirebaseRemoteConfig.fetchAppLatestInfo(): String = getString(KEY_APP_LATEST_INFO).ifBlank { "{}" }

/** Where the newest APK is downloaded from; "" when unset. */
fun FirebaseRemoteConfig.getUpdateUrl(): String = getString(KEY_UPDATE_URL)

/** Whether the update must be downloaded at once. */
fun FirebaseRemoteConfig.isForceDownload(): Boolean = getString(KEY_FORCE_DOWNLOAD).trim().toBoolean()
