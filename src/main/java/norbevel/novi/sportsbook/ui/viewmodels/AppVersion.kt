package norbevel.novi.sportsbook.ui.viewmodels

import android.content.Context
import android.content.pm.PackageManager

/**
 * The installed app's version name, or null when the package cannot be read.
 */
internal fun Context.installedVersionName(): String? =
    try {
        packageManager.getPackageInfo(packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

/**
 * Compares dotted versions part by part as numbers ("2.10.0" is newer than "2.9.1"); a missing
 * part counts as 0. Unknown versions are never newer.
 */
internal fun isNewerVersion(latest: String?, current: String?): Boolean {
    if (latest.isNullOrBlank() || current.isNullOrBlank()) return false
    val latestParts = latest.trim().split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    val currentParts = current.trim().split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
    for (index in 0 until maxOf(latestParts.size, currentParts.size)) {
        val l = latestParts.getOrElse(index) { 0 }
        val c = currentParts.getOrElse(index) { 0 }
        if (l != c) return l > c
    }
    return false
}
