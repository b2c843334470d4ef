/*
 * Collects the device, OS, app version and network details that the logger stores with an entry.
 * device and os are read from Build on each access. network queries ConnectivityManager and
 * TelephonyManager on every call and packs the result into NetworkState, whose fields are all
 * nullable so that missing data can be stored as null.
 */
package com.velbetec.novilogger.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager

/**
 * What the logger stores about the device and its network with every entry.
 */
internal object DeviceInfo {

    data class NetworkState(
        val source: String?,
        val connected: Boolean?,
        val bandwidthKbps: Int?,
        val signalStrength: Int?,
        val carrier: String?
    )

    val device: String get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    val os: String get() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /**
     * Any failure, such as an unknown package name, gives null; versionName itself can also be
     * null.
     */
    fun appVersion(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    /** Reading the network needs ACCESS_NETWORK_STATE; without it every field is null. */
    fun network(context: Context): NetworkState = try {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        // The checks run in order, so a network that has both Wi-Fi and VPN transports reports
        // WIFI. When there is no active network the source is NONE.
        val source = when {
            capabilities == null -> "NONE"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "OTHER"
        }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        NetworkState(
            source = source,
            connected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false,
            bandwidthKbps = capabilities?.linkDownstreamBandwidthKbps,
            signalStrength = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Signal strength is read only on API 29 and up, and the unspecified marker
                // becomes null.
                capabilities?.signalStrength?.takeIf { it != NetworkCapabilities.SIGNAL_STRENGTH_UNSPECIFIED }
            } else null,
            carrier = telephony?.networkOperatorName?.takeIf { it.isNotEmpty() }
        )
    } catch (e: SecurityException) {
        // Only a SecurityException is turned into this all-null state; any other exception reaches
        // the caller.
        NetworkState(null, null, null, null, null)
    }
}
